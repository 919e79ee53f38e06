/*
 * Starts the activity through Wizard, then checks that the open dialog lists only main, the data
 * folder exists and no error is logged; the card folder is deleted after each test.
 */
package me.bribelor.guiwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clean() {
        // Deleting the card makes the next start begin on a fresh card.
        Wizard.clearCard();
    }

    @Test
    public void startShowsTheAppsLayouts() {
        Wizard.start();
        assertEquals("[main]", Wizard.names(Wizard.latest()).toString());
        assertTrue(Wizard.latest().isShowing());
        // A fresh card gets its folders, and the attribute lists stay those of the assets.
        assertTrue(Wizard.data.isDirectory());
        assertEquals("", ZStatic.getStatic().getErrorLog());
        assertTrue(ZStatic.getStatic().W[0].getByName("id").isGeneral());
    }
}
