/*
 * Robolectric test for MyPayedOrderActivity used as an order picker. It lists the lines of the
 * signed-in user's paid orders from the stub data, with each line's price, quantity and total. It
 * then returns the tapped line's order id with result code 1.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubRunner.class)
public class MyPayedOrderActivityTest {

    @Test
    public void paidOrderLinesAreListedAndOnePickedIsReturned() {
        Stub.start();
        Stub.signIn();
        MyPayedOrderActivity picker = Robolectric.buildActivity(MyPayedOrderActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        // the lines of the orders waiting for shipment, in transit and signed; not the unpaid or closed ones
        Stub.waitUntil("orders", () -> list.getAdapter().getCount() == 4);
        assertEquals("马面裙", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.product_name)).getText().toString());
        // two hair bands at 49 each: the unit price, and the line's total
        View bands = list.getAdapter().getView(3, null, list);
        // Row 3 is the last line in the list.
        assertEquals("绣花发带", ((TextView) bands.findViewById(R.id.product_name)).getText().toString());
        assertEquals("￥49.0", ((TextView) bands.findViewById(R.id.price)).getText().toString());
        assertEquals("数量:2", ((TextView) bands.findViewById(R.id.number)).getText().toString());
        // The total is unit price times quantity: 49.0 × 2 = 98.0.
        assertEquals("总价 RMB98.0", ((TextView) bands.findViewById(R.id.total)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        // Result code 1, not RESULT_OK (-1); PublishActivityTest feeds this same code back from
        // the picker.
        assertEquals(1, shadowOf(picker).getResultCode());
        // The order id of row 0, the line tapped.
        assertEquals("20240508002", shadowOf(picker).getResultIntent().getStringExtra("orderid"));
    }
}
