/*
 * Builds one agent income row from an Agency parsed by Gson out of a JSON reply, checks the row's
 * labels, and checks that a row passed back in is returned instead of rebuilt.
 */
package com.zensator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.google.gson.Gson;
import com.zensator.model.account.Agency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Agent income rows: the row's private view holder is filled by ViewUtils.inject and reused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentDetailAdapterTest {

    @Test
    public void rowShowsTheIncomeAndIsReused() {
        // The times are Unix seconds held as strings. The row formats bindBeginTime and
        // bindEndTime as day strings joined by "至".
        Agency agency = new Gson().fromJson("{\"nickName\":\"小李\",\"orderID\":\"88\",\"orderPrice\":\"120\","
                + "\"agentPrice\":\"6\",\"bindBeginTime\":\"1500033600\",\"bindEndTime\":\"1531569600\","
                + "\"createTime\":\"1500033600\"}", Agency.class);
        AgentDetailAdapter adapter = new AgentDetailAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(agency));
        // There is no convertView and no parent, so the adapter has to inflate a fresh row.
        View row = adapter.getView(0, null, null);
        assertEquals("代理收入：6元", ((TextView) row.findViewById(R.id.agentPrice)).getText().toString());
        assertEquals("有效期：2017-07-14至2018-07-14",
                ((TextView) row.findViewById(R.id.bindBeginTime)).getText().toString());
        // Passing the row back as convertView must return that same object, which shows the holder
        // path ran rather than a new inflation.
        assertSame(row, adapter.getView(0, row, null));
    }
}
