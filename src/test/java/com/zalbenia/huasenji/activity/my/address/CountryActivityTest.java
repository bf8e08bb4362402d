/*
 * Tests the region picker and the way the address form uses it. The "type" extra chooses the
 * level: 0 lists countries and 2 lists the cities of the province given in "provinceId". A tapped
 * row comes back with result code 1 and the picker finishes. The form refuses to open the city or
 * district picker before its parent is chosen, clears the city when the province changes, and
 * hides the province section once the country result with id 2 arrives.
 */
package com.zalbenia.huasenji.activity.my.address;

import static com.zalbenia.huasenji.activity.my.order.Ui.open;
import static com.zalbenia.huasenji.activity.my.order.Ui.row;
import static com.zalbenia.huasenji.activity.my.order.Ui.tapRow;
import static com.zalbenia.huasenji.activity.my.order.Ui.text;
import static com.zalbenia.huasenji.activity.my.order.Ui.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(StubRunner.class)
public class CountryActivityTest {
    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
    }

    @Test
    public void picksACountryAndACityOfAProvince() {
        CountryActivity countries = open(CountryActivity.class, new Intent().putExtra("type", 0));
        ListView list = (ListView) countries.findViewById(R.id.listview);
        // Three countries load, with row 0 the mainland.
        waitRows(list, 3);
        assertEquals("中国大陆", text(row(list, 0), R.id.tv_name));
        tapRow(list, 2);
        assertEquals(1, shadowOf(countries).getResultCode());
        // A country result carries its numeric id as an int extra plus its name; row 2 here gives
        // id 3.
        assertEquals(3, shadowOf(countries).getResultIntent().getIntExtra("id", 0));
        assertEquals("日本", shadowOf(countries).getResultIntent().getStringExtra("name"));
        assertTrue(countries.isFinishing());

        // Cities of province "11" load from the server, and one row is expected.
        CountryActivity cities = open(CountryActivity.class, new Intent().putExtra("type", 2).putExtra("provinceId", "11"));
        ListView cityList = (ListView) cities.findViewById(R.id.listview);
        waitRows(cityList, 1);
        tapRow(cityList, 0);
        assertEquals("北京市", shadowOf(cities).getResultIntent().getStringExtra("name"));
        // A city result carries its name and a string code, unlike a country, which carries an int
        // id.
        assertEquals("1101", shadowOf(cities).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void regionsNeedTheirParentAndOnlyTheMainlandHasThem() {
        EditAddressActivity form = open(EditAddressActivity.class, new Intent().putExtra("address", ""));
        form.findViewById(R.id.rl_city).performClick();
        // With no province chosen, the city row only shows a toast; with no city, the district row
        // does the same, and no screen is started.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_district).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        // pick answers each picker with result code 1; type 1 is the province level and 2 the city
        // level.
        EditAddressActivityTest.pick(form, R.id.rl_province, 1, "北京市", "11");
        EditAddressActivityTest.pick(form, R.id.rl_city, 2, "北京市", "1101");
        EditAddressActivityTest.pick(form, R.id.rl_province, 1, "上海市", "31");
        assertEquals("", text(form, R.id.city)); // a new province clears the city

        form.findViewById(R.id.rl_country).performClick();
        // The country picker's request is answered directly with result code 1 and country id 2.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("id", 2).putExtra("name", "香港"));
        // For this country the province section is gone, and tapping the province row starts no
        // picker.
        assertEquals(View.GONE, form.findViewById(R.id.ll_province).getVisibility());
        form.findViewById(R.id.rl_province).performClick();
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }
}
