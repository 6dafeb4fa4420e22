/*
 * Launches two information screens with no extras and compares the texts they show, in order: the
 * first four texts of the earnest money screen, and the full two-text list of the invoice screen.
 */
package com.zensator.ui.common;

import static org.junit.Assert.assertEquals;

import com.zensator.AppDriver;
import com.zensator.ui.me.InvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The two information screens nothing starts: the earnest money page, and the invoice page with only its title. */
@RunWith(RobolectricTestRunner.class)
public class EarnestMoneyActivityTest {

    @Test
    public void openWithTheirTitles() {
        // Only the leading four texts are compared, so content below the title block can change
        // without failing this check.
        assertEquals(Arrays.asList("返回", "保证金", "保证金说明", "保证金"),
                AppDriver.visibleTexts(AppDriver.launch(EarnestMoneyActivity.class, null)).subList(0, 4));
        assertEquals(Arrays.asList("返回", "发票"), AppDriver.visibleTexts(AppDriver.launch(InvoiceActivity.class, null)));
    }
}
