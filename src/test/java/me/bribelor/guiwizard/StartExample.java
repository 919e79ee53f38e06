package me.bribelor.guiwizard;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts GUIWizard on its host: ZActivity through its lifecycle, then prints the rows of the
 * dialog it shows, the app's layouts. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // Start runs ZActivity through its lifecycle and drains the main looper, so the dialog
        // shown at startup is already open here.
        Wizard.start();
        Dialog dialog = Wizard.latest();
        System.out.println(((TextView) dialog.findViewById(R.id.z_dialog_listbox_header)).getText());
        // Rows print in panel order, each as its name and then its element text.
        for (View row : Wizard.rows(dialog))
            System.out.println("  " + Wizard.name(row) + "  "
                    + ((TextView) row.findViewById(R.id.z_dialog_listbox_elem)).getText());
    }
}
