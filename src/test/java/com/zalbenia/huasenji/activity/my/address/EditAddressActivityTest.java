/*
 * Tests the address form on its own and opened from the list. Saving with onClickSure checks the
 * fields in a fixed order: name, phone, province, city, district, then detail. Each missing field
 * gets one toast and nothing is sent, so the test fills the fields one at a time and checks the
 * next toast. Region rows open CountryActivity for a result through pick, which also exposes the
 * parent code passed to each level. The edit path reuses the list's intent, saves a changed detail
 * into the server's address table, then deletes that address.
 */
package com.zalbenia.huasenji.activity.my.address;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.started;
import static com.zalbenia.huasenji.activity.my.order.Ui.startedForResult;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class EditAddressActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    /**
     * Calls the form's save handler directly with a null view, then checks the toast it raised.
     */
    private static void save(EditAddressActivity activity, String toast) {
        activity.onClickSure(null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(EditAddressActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a region row; the picker opens for that level and gives back the choice. */
    static Intent pick(EditAddressActivity activity, int row, int type, String name, String code) {
        // The row tap must start a picker for a result; startedForResult finds the pending request
        // for this type.
        activity.findViewById(row).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(activity, type);
        assertEquals(CountryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(type, picker.intent.getIntExtra("type", -1));
        // Answers the picker with result code 1 and the chosen name and code, in the form
        // CountryActivity gives back.
        shadowOf(activity).receiveResult(picker.intent, 1, new Intent().putExtra("name", name).putExtra("code", code));
        // The picker intent is returned so callers can check which parent code it carried.
        return picker.intent;
    }

    @Test
    public void addRefusesEachMissingFieldInTurnThenAdds() {
        EditAddressActivity activity = open(EditAddressActivity.class, new Intent().putExtra("address", ""));
        // A new address has no delete action, and its country defaults to the mainland.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals("中国大陆", text(activity, R.id.county));
        save(activity, "请输入名字");
        type(activity, R.id.name, "李四");
        save(activity, "请输入手机号");
        type(activity, R.id.phone, "13900000000");
        save(activity, "请选择省份");
        pick(activity, R.id.rl_province, 1, "上海市", "31");
        save(activity, "请选择市");
        // The city picker receives the chosen province code as provinceId.
        assertEquals("31", pick(activity, R.id.rl_city, 2, "上海市", "3101").getStringExtra("provinceId"));
        save(activity, "请选择区");
        // The district picker receives the chosen city code as cityCode.
        assertEquals("3101", pick(activity, R.id.rl_district, 3, "徐汇区", "310104").getStringExtra("cityCode"));
        save(activity, "请填写详细地址");
        // No refused save reached the server, so only the two seeded addresses remain.
        assertEquals(2, Stub.table("addresses").size());

        type(activity, R.id.address, "衡山路2号");
        // a server in trouble: the loading dialog goes, the form stays
        Stub.server.down.add("/user/addaddress");
        // With the add endpoint down the save fails; the loading dialog must close, the table keep
        // two rows and the form stay open.
        activity.onClickSure(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitUntil("loading dialog gone", () -> !loading.isShowing());
        assertEquals(2, Stub.table("addresses").size());
        assertFalse(activity.isFinishing());
        Stub.server.down.clear();

        activity.onClickSure(null);
        // A successful add finishes the form, and the new address is appended at index 2.
        Stub.waitUntil("saved", activity::isFinishing);
        JSONObject added = Stub.table("addresses").getJSONObject(2);
        assertEquals("李四", added.getString("name"));
        // The province, city and county names together give the full region, and countyid holds
        // the district code.
        assertEquals("上海市上海市徐汇区", added.getString("province") + added.getString("city") + added.getString("county"));
        assertEquals("310104", added.getString("countyid"));
        assertEquals("衡山路2号", added.getString("detail"));
    }

    @Test
    public void editsAnAddressFromTheListThenDeletesIt() {
        AddressActivity addresses = open(AddressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        waitRows(list, 3);
        // Row 0's edit area opens the form with that address in its intent, and the same intent is
        // used twice below.
        row(list, 0).findViewById(R.id.edit_rl).performClick();
        Intent edit = started(addresses, EditAddressActivity.class);

        EditAddressActivity activity = open(EditAddressActivity.class, edit);
        // The form fills itself from the passed address, so the district shows its saved value.
        assertEquals("长宁区", text(activity, R.id.district));
        type(activity, R.id.address, "古北路2号");
        activity.onClickSure(null);
        Stub.waitUntil("saved", activity::isFinishing);
        JSONObject saved = Stub.table("addresses").getJSONObject(0);
        assertEquals("古北路2号", saved.getString("detail"));
        // Only the detail changed, and the county is kept.
        assertEquals("长宁区", saved.getString("county"));

        EditAddressActivity again = open(EditAddressActivity.class, edit);
        // An existing address shows the delete action.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_delete).getVisibility());
        again.findViewById(R.id.tv_delete).performClick();
        Stub.waitForToast("删除地址成功");
        assertTrue(again.isFinishing());
        // Deleting the first address leaves only the other seeded address.
        assertEquals(1, Stub.table("addresses").size());
        assertEquals("香港", Stub.table("addresses").getJSONObject(0).getString("countryname"));
    }
}
