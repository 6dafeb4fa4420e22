/*
 * Saves address rows for two accounts and two tags, reads them back a page at a time, then deletes
 * one tag. The saves show that a repeated address for the same account and tag updates the stored
 * row instead of adding a new one. They also show that a newer save moves that row to the front.
 */
package com.zensator.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zensator.model.AddressHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The address history of the order screens, stored in zensator.db through DbUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressHistoryDaoTest {

    @Test
    public void repeatedAddressMovesUpAndPagesAndDeleteKeepOtherTags() {
        AddressHistoryDao dao = new AddressHistoryDao(RuntimeEnvironment.getApplication());
        dao.save(new AddressHistory("7", "东门", "30.1", "120.1", "2016-11-01 08:00", 1));
        dao.save(new AddressHistory("7", "西门", "30.2", "120.2", "2016-11-01 09:00", 1));
        // This has the same account, tag and address as the first save, but with orderID "88" and
        // a later time. It replaces the first row's time and order.
        dao.save(new AddressHistory("7", "东门", "30.1", "120.1", "88", null, "2016-11-02 08:00", 1));
        dao.save(new AddressHistory("7", "东门", "30.1", "120.1", "2016-11-03 08:00", 2));
        dao.save(new AddressHistory("8", "东门", "30.1", "120.1", "2016-11-04 08:00", 1));
        dao.save(new AddressHistory("8", "东门", "30.1", "120.1", "2016-11-05 08:00", 1));
        // Two saves of one address under account 8 leave only one row.
        assertEquals(1, dao.findByAccountIDOrTag("8", 1, 10, 0).size());

        // The third argument is the page size and the fourth is the offset, so this reads one row
        // from the start.
        List<AddressHistory> page = dao.findByAccountIDOrTag("7", 1, 1, 0);
        assertEquals(1, page.size());
        assertEquals("东门", page.get(0).getAddressContent());
        assertEquals("2016-11-02 08:00", page.get(0).getUpdateTime());
        assertEquals("88", page.get(0).getOrderID());
        // Offset 1 yields the older 西门 row, so rows are ordered newest update first.
        assertEquals("西门", dao.findByAccountIDOrTag("7", 1, 1, 1).get(0).getAddressContent());

        dao.deleteByAccountIDOrTag("7", 1);
        assertEquals(0, dao.findByAccountIDOrTag("7", 1, 10, 0).size());
        // Only tag 1 is deleted; account 7's tag 2 row remains.
        assertEquals(1, dao.findByAccountIDOrTag("7", 2, 10, 0).size());
        dao.close();
    }
}
