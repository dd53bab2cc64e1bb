/*
 * Robolectric tests of three reusable pieces: the SAX handler that turns the province_data.xml
 * asset into provinces, cities and districts; the captcha countdown timer and its listener; and
 * the address chooser dialog with its three wheels. The parse test and the dialog test expect the
 * same names at province 2, city 1 and district 1, so reordering the region data breaks both.
 */
package cn.com.garravo.djd_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.region.CityModel;
import cn.com.garravo.djd_v2.region.ProvinceModel;
import cn.com.garravo.djd_v2.util.AreaXmlHandler;
import cn.com.garravo.djd_v2.view.dialog.AddressChooserDialog;
import cn.com.garravo.library_wheelview.WheelView;
import org.robolectric.Robolectric;

/** The parts screens are built from: region data, the SMS countdown, the address chooser. */
@RunWith(RobolectricTestRunner.class)
public class BuildingBlocksTest {

	@Test
	public void regionDataParsesIntoProvincesCitiesAndDistricts() throws Exception {
		AreaXmlHandler handler = new AreaXmlHandler();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("province_data.xml")) {
			// parse fills the handler as it reads, so getProvinces is read only after the stream
			// has been consumed.
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		}
		List<ProvinceModel> provinces = handler.getProvinces();
		ProvinceModel guangdong = provinces.get(2);
		assertEquals("广东省", guangdong.getName());
		CityModel shenzhen = guangdong.getCityList().get(1);
		assertEquals("深圳市", shenzhen.getName());
		assertEquals("南山区", shenzhen.getDistrictList().get(1).getName());
		assertEquals("518052", shenzhen.getDistrictList().get(1).getZipcode());
	}

	@Test
	public void countdownTicksEachSecondThenFinishes() {
		final List<String> seen = new ArrayList<>();
		CaptchaCountdownTimer timer = new CaptchaCountdownTimer(3, new CaptchaCountdownTimer.CountdownListener() {
			@Override
			public void onTick(int secondsLeft) {
				seen.add(String.valueOf(secondsLeft));
			}

			@Override
			public void onFinish(String finishText) {
				seen.add(finishText);
			}
		});
		timer.start();
		// isRunning is already true right after start, before any tick has run.
		assertTrue(timer.isRunning());
		// Advancing the main looper five seconds covers the three one-second ticks and the finish
		// call, so the listener records 3, 2, 1 and then the finish text.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(timer.isRunning());
		assertEquals("[3, 2, 1, 重新获取]", seen.toString());
	}

	@Test
	public void addressChooserReportsThePickedProvinceCityAndDistrict() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = new String[3];
		AddressChooserDialog dialog = new AddressChooserDialog(activity, new AddressChooserDialog.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(String province, String city, String district) {
				picked[0] = province;
				picked[1] = city;
				picked[2] = district;
			}
		});
		// The dialog must be showing before its wheels can be found by id and moved.
		dialog.show();
		((WheelView) dialog.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) dialog.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) dialog.findViewById(R.id.id_district)).setCurrentItem(1);
		// The listener is checked only after the confirm view is clicked, and it receives the
		// wheels' current items at that moment.
		dialog.findViewById(R.id.complete_choose_address_textView).performClick();
		assertEquals("广东省 深圳市 南山区", picked[0] + " " + picked[1] + " " + picked[2]);
	}
}
