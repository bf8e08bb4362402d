/*
 * Covers the address list, which shows the server's two seeded addresses plus an "add" footer row
 * and marks the default address with a filled icon. Tapping another row's selection area moves the
 * default on the server, and the list then reloads. Opened with "from" set to "confirm", the same
 * list instead hands the tapped address back as its result and closes.
 */
package com.zalbenia.huasenji.activity.my.address;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.picture;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.tapRow;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StubRunner.class)
public class AddressActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void listsTheAddressesAndSetsTheTappedOneAsDefault() {
        AddressActivity activity = open(AddressActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitRows(list, 3); // two addresses and the "add" footer
        assertEquals("上海市上海市长宁区古北路1号", text(row(list, 0), R.id.address));
        assertEquals("香港中环皇后大道中1号", text(row(list, 1), R.id.address));
        assertEquals("新增收货地址", text(row(list, 2), R.id.address));
        // Row 0 starts as the default, so only its mark uses chiose_all_ok.
        assertEquals(R.mipmap.chiose_all_ok, picture(row(list, 0), R.id.chiose));
        assertEquals(R.mipmap.chiose_all_no, picture(row(list, 1), R.id.chiose));

        // Tapping row 1's selection area sends the change to the server, and the table's
        // is_default flag moves from index 0 to index 1.
        row(list, 1).findViewById(R.id.chiose_rl).performClick();
        Stub.waitForToast("修改成功");
        assertFalse(Stub.table("addresses").getJSONObject(0).getBooleanValue("is_default"));
        assertTrue(Stub.table("addresses").getJSONObject(1).getBooleanValue("is_default"));
        // The list reloads from the server after the change, so wait for row 1's mark to flip
        // instead of checking at once.
        Stub.waitUntil("list reloaded", () -> picture(row(list, 1), R.id.chiose) == R.mipmap.chiose_all_ok);
        assertEquals(R.mipmap.chiose_all_no, picture(row(list, 0), R.id.chiose));

        // The footer row opens the edit screen with an empty "address" extra.
        row(list, 2).performClick();
        assertEquals("", started(activity, EditAddressActivity.class).getStringExtra("address"));
    }

    @Test
    public void fromTheCheckoutReturnsTheChosenAddress() {
        AddressActivity activity = open(AddressActivity.class, new Intent().putExtra("from", "confirm"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitRows(list, 3);
        // Opened from checkout, the footer shows a second line of text below the usual label.
        assertEquals("新增收货地址\n顺丰可达12个国家和地区", text(row(list, 2), R.id.address));

        tapRow(list, 1);
        // The result code is 1, the chosen AddressBean is serialised into "address", and the
        // screen finishes.
        assertEquals(1, shadowOf(activity).getResultCode());
        AddressBean chosen = (AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("2", chosen.getId());
        assertEquals("香港", chosen.getCountryname());
        assertTrue(activity.isFinishing());
    }
}
