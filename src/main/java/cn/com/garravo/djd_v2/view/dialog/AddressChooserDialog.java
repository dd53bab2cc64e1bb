/*
 * Lets the user pick a province, city and district from three linked wheels, with the data parsed
 * from the province_data.xml asset. Construction inflates the layout and attaches listeners.
 * loadAddressData then fills the province array and three maps: province to cities, city to
 * districts, and district to zipcode. The wheels are filled from these. Turning the province wheel
 * rebuilds the city wheel, which in turn rebuilds the district wheel, so the selected fields
 * follow the wheels. Every way of closing passes through dismiss(), which reports the current
 * selection to the listener if one was given.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.region.CityModel;
import cn.com.garravo.djd_v2.region.DistrictModel;
import cn.com.garravo.djd_v2.region.ProvinceModel;
import cn.com.garravo.djd_v2.util.AreaXmlHandler;
import cn.com.garravo.library_wheelview.OnWheelChangedListener;
import cn.com.garravo.library_wheelview.WheelView;
import cn.com.garravo.library_wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 
 * @Title: AddressChooserDialog.java
 * @Package cn.com.garravo.djd_v2.view.dialog
 * @Description: 省市区选择组件
 */
public class AddressChooserDialog extends Dialog implements android.view.View.OnClickListener,
        OnWheelChangedListener {

    private WheelView cityWheel, provinceWheel, districtWheel;
    private TextView  closeView, confirmView;
    /**
     * Keyed by province name. Each value holds that province's city names in file order, and these
     * become the city wheel's items.
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    protected String   selectedProvince, selectedCity;
    /**
     * Keyed by city name alone, so if two cities share a name, the one parsed later replaces the
     * earlier entry.
     */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    /**
     * Maps district name to zipcode. Like districtMap it is keyed by name only, so a repeated
     * district name keeps the last zipcode parsed.
     */
    protected Map<String, String> codeMap = new HashMap<String, String>();
    protected String   selectedDistrict = "", selectedCode = "";
    protected String[] provinces;
    private Context    context;

    public interface OnAddressSelectedListener
    {
        public void onAddressSelected(String selectProvince, String selectCity, String
                selectDistrict);
    }

    private OnAddressSelectedListener listener;


    public AddressChooserDialog(Context context)
    {
        super(context, R.style.Translucent);
        this.context = context;
        initView(context);
    }

    public AddressChooserDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        initView(context);
    }

    public AddressChooserDialog(Context context, OnAddressSelectedListener listener)
    {
        super(context, R.style.Translucent);
        this.listener = listener;
        this.context = context;
        initView(context);
    }

    protected AddressChooserDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView(context);
    }

    private void initView(Context context)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_address, null);
        contentView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        contentView.findViewById(R.id.empty_view).setOnClickListener(this);
        provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);
        cityWheel = (WheelView) contentView.findViewById(R.id.id_city);
        districtWheel = (WheelView) contentView.findViewById(R.id.id_district);
        closeView = (TextView) contentView.findViewById(R.id.close_address_chooser_textView);
        closeView.setOnClickListener(this);
        confirmView = (TextView) contentView.findViewById(R.id
                .complete_choose_address_textView);
        confirmView.setOnClickListener(this);
        setCancelable(true);
        setListeners();
        setupAdapters();
    }

    private void setListeners()
    {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void setupAdapters()
    {
        // Data must be loaded before any adapter is built, because the province adapter and
        // updateCities read provinces and cityMap.
        loadAddressData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                context, provinces));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        updateCities();
        updateDistricts();
    }

    private void updateDistricts()
    {
        // The city wheel's position indexes the city array of selectedProvince, so updateCities
        // must have set the province first.
        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince)[pCurrent];
        String[] districts = districtMap.get(selectedCity);
        // A city with no districts gets a single blank entry so the wheel still has one item and
        // selectedDistrict is set to it.
        if (districts == null || districts.length <= 0) {
            districts = new String[] { "" };
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                context, districts));
        districtWheel.setCurrentItem(0);
        selectedDistrict = districts[0];
    }

    private void updateCities()
    {
        int pCurrent = provinceWheel.getCurrentItem();
        // For example, moving the province wheel to index 2 sets selectedProvince to provinces[2].
        // It then loads that province's cities, resets the city wheel to 0 and, through
        // updateDistricts, selects the first district of that first city.
        selectedProvince = provinces[pCurrent];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) cities = new String[] { "" };
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                context, cities));
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    protected void loadAddressData()
    {
        AssetManager am = context.getAssets();
        try
        {
            InputStream is = am.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler areaHandler = new AreaXmlHandler();
            parser.parse(is, areaHandler);
            is.close();
            List<ProvinceModel> provinceList = areaHandler.getProvinces();
            // Pre-selects the first province, its first city and that city's first district and
            // zipcode, so the selection is filled before any wheel moves.
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedCode = districtList.get(0).getZipcode();
                }
            }
            // * 取得city列表资料
            provinces = new String[provinceList.size()];
            // A single pass builds all lookups: the province name at each index, each city's
            // district names under the city name, and every district's zipcode under its name.
            for (int i = 0; i < provinceList.size(); i++)
            {
                // * 遍历省份
                provinces[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++)
                {
                    //市
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++)
                    {
                        DistrictModel districtModel = new DistrictModel(
                                districtList.get(k).getName(), districtList.get(k).getZipcode());
                        codeMap.put(districtList.get(k).getName(),districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    districtMap.put(cityNames[j], distrinctNameArray);
                }

                //* 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure during opening or parsing is caught and only printed. Whatever was
            // filled before the failure stays in the maps.
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // The three wheels are told apart by identity. A move on the district wheel reads the new
        // name straight from districtMap and looks up its zipcode in codeMap.
        if (wheel == provinceWheel)
        {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            selectedDistrict = districtMap.get(selectedCity)[newValue];
            selectedCode = codeMap.get(selectedDistrict);
        }
    }

    public String getSelectedProvince()
    {
        return selectedProvince;
    }

    public String getSelectedCity()
    {
        return selectedCity;
    }

    public String getSelectedDistrict()
    {
        return selectedDistrict;
    }

    @Override
    public void dismiss()
    {
        // Reporting happens in dismiss, and Dialog.cancel also ends in dismiss. So the backdrop,
        // the close text, the confirm text and a cancel all deliver the current selection.
        if (listener != null) {
            listener.onAddressSelected(selectedProvince, selectedCity, selectedDistrict);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // All three targets act the same way, so the listener cannot tell confirm apart from
            // close.
            case R.id.empty_view:
                dismiss();
                break;
            case R.id.close_address_chooser_textView:
                dismiss();
                break;
            case R.id.complete_choose_address_textView:
                dismiss();
                break;
        }
    }
}
