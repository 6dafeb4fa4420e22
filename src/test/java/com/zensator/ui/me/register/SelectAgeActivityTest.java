/*
 * A Robolectric test of the age picker: clicking a row finishes the screen with RESULT_OK and
 * hands the chosen age group back in the "age" extra.
 */
package com.zensator.ui.me.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The age picker hands the picked age group back. */
@RunWith(RobolectricTestRunner.class)
public class SelectAgeActivityTest {

    @Test
    public void pickedAgeGoesBack() {
        Activity a = AppDriver.launch(SelectAgeActivity.class, null);
        // Clicks the ninth row (position 8), which is expected to be the "80 后" group.
        shadowOf((ListView) a.findViewById(R.id.age_listView)).performItemClick(8);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent holds the row's text, which RegSecondActivity receives as the chosen
        // age.
        assertEquals("80 后", shadowOf(a).getResultIntent().getStringExtra("age"));
        assertTrue(a.isFinishing());
    }
}
