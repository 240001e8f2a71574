/*
 * Builds a three-step picker for province, city and county. One ListView swaps between three
 * adapters, tabs above it show the names picked so far, and an indicator slides under the active
 * tab. The constructor inflates the layout, creates the adapters and loads the provinces. Each row
 * click records its index, clears the lower levels and asks AddressRepository for the next list.
 * Every list is delivered through a queued Handler message, whose callback stores it, switches
 * adapter and level, and refreshes the tabs, spinner and indicator. When a lower list comes back
 * empty, or a county is tapped, the listener receives the current picks.
 */
package com.edu.android.daliketang.address.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bytedance.common.utility.CollectionUtils;
import com.edu.android.daliketang.address.bean.City;
import com.edu.android.daliketang.address.bean.County;
import com.edu.android.daliketang.address.bean.Province;
import com.edu.android.daliketang.address.region.AddressRepository;
import com.edu.android.daliketang.pay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Address selector, used to select province, city and county.
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * Message codes for the handler callback. Each code says which of the three lists msg.obj
     * carries.
     */
    private static final int MSG_LOAD_PROVINCE = 0;

    private static final int MSG_LOAD_CITY = 1;

    private static final int MSG_LOAD_COUNTY = 2;

    /**
     * Placeholder text put back on the city and county tabs when a higher level is picked, so they
     * stop showing the names of the old selection.
     */
    private static final String DEFAULT_HINT = "请选择";

    /**
     * Level whose list is shown and which onItemClick reads positions against. It changes only in
     * the handler, when a non-empty city or county list arrives, and in the three tab click
     * listeners.
     */
    private int currentLevel = Level.PROVINCE;

    /**
     * Lists that back the three adapters. They are null until loaded, and the lower ones are set
     * back to null whenever a higher level is picked.
     */
    private List<Province> provinces;

    private List<City> cities;

    private List<County> counties;

    /**
     * Picked position in each list, or -1 for none. It drives the check mark, the scroll restore
     * on a tab switch, and which items notifyAddressSelected reports.
     */
    private int provinceIndex = -1;

    private int cityIndex = -1;

    private int countyIndex = -1;

    private Context context;

    private final LayoutInflater inflater;

    /**
     * Source of region lists. The load methods get a List straight back from it and hand that list
     * to the handler.
     */
    private AddressRepository repository;

    private View rootView;

    private ListView listView;

    private ProvinceAdapter provinceAdapter;

    private CityAdapter cityAdapter;

    private CountyAdapter countyAdapter;

    private View indicator;

    private TextView provinceTab;

    private TextView cityTab;

    private TextView countyTab;

    private ProgressBar progressBar;

    private ImageView closeButton;

    private LinearLayout tabLayout;

    /**
     * May stay null. notifyAddressSelected then reports nothing.
     */
    private AddressSelectListener addressSelectedListener;

    private DialogCloseListener dialogCloseListener;
    /**
     * Robust patch hook checked at the top of the methods. When PatchProxy reports a call as
     * supported, its result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handler that delivers the loaded region lists to the list view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The Handler was built without an explicit Looper, so this runs on the looper of the
        // thread that constructed the selector. Since the load methods send from that thread, each
        // list is applied only after the current click handling has returned.
        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3400);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            switch (msg.what) {
                case MSG_LOAD_PROVINCE:
                    // Provinces never end the selection early. An empty list just leaves the
                    // spinner showing, because updateProgressVisibility goes by the adapter's
                    // count, and currentLevel stays at its initial PROVINCE.
                    provinces = (List<Province>) msg.obj;
                    listView.setAdapter(provinceAdapter);
                    provinceAdapter.notifyDataSetChanged();
                    break;
                case MSG_LOAD_CITY:
                    cities = (List<City>) msg.obj;
                    // A null or empty city list means the province has no lower level, so the
                    // picks are reported at once and the list keeps showing provinces. Example:
                    // province 3 was tapped and no cities came back, so the listener gets
                    // (provinces[3], null, null, null), because cityIndex is -1.
                    if (CollectionUtils.isNotEmpty(cities)) {
                        listView.setAdapter(cityAdapter);
                        currentLevel = Level.CITY;
                        cityAdapter.notifyDataSetChanged();
                    } else {
                        notifyAddressSelected();
                    }
                    break;
                case MSG_LOAD_COUNTY:
                    counties = (List<County>) msg.obj;
                    // Same rule one level down. An empty county list reports (province, city,
                    // null, null) and leaves the city list on screen.
                    if (CollectionUtils.isNotEmpty(counties)) {
                        listView.setAdapter(countyAdapter);
                        currentLevel = Level.COUNTY;
                        countyAdapter.notifyDataSetChanged();
                    } else {
                        notifyAddressSelected();
                    }
                    break;
                default:
                    break;
            }
            // These three calls run for every message, so the tabs, spinner and indicator match
            // the list and level just set.
            updateTabVisibility();
            updateProgressVisibility();
            postIndicatorUpdate();
            return true;
        }
    });

    /**
     * Order matters. Views must exist before loading, because loadProvinces shows the progress bar
     * at once. The adapters must exist before the queued province message assigns one to listView.
     */
    public AddressSelector(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        repository = new AddressRepository(context);
        initViews();
        initAdapters();
        loadProvinces();
    }

    /**
     * Initialize all views.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3382).isSupported) {
            return;
        }

        // Inflated with no parent. The caller gets this view through getView2() and places it.
        rootView = inflater.inflate(R.layout.pay_address_selector, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_colse);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab);
        listView = (ListView) rootView.findViewById(R.id.listView);
        indicator = rootView.findViewById(R.id.indicator);

        provinceTab = (TextView) rootView.findViewById(R.id.textViewProvince);
        cityTab = (TextView) rootView.findViewById(R.id.textViewCity);
        countyTab = (TextView) rootView.findViewById(R.id.textViewCounty);
        provinceTab.setOnClickListener(new ProvinceTabClickListener());
        cityTab.setOnClickListener(new CityTabClickListener());
        countyTab.setOnClickListener(new CountyTabClickListener());
        listView.setOnItemClickListener(this);
        closeButton.setOnClickListener(new CloseClickListener());
        postIndicatorUpdate();
    }

    /**
     * Initialize listView data adapter of the {@link AddressSelector} according to levels.
     */
    private void initAdapters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3385).isSupported) {
            return;
        }

        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        countyAdapter = new CountyAdapter();
    }

    /**
     * Update position of indicator when initial position of tabs are determined.
     */
    private void postIndicatorUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3386).isSupported) {
            return;
        }

        // View.post defers the move to a later loop pass, after layout has had a chance to give
        // the tabs an X position and a measured width. Run at once, it could read zeros and leave
        // the indicator misplaced.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                animateIndicator();
            }
        });
    }

    /**
     * Create animation to move indicator below proper tab.
     */
    private void animateIndicator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3395).isSupported) {
            return;
        }

        // Picks the tab for the current level. Each animation starts from wherever the indicator
        // is now, so a repeated call just re-aims it.
        switch (currentLevel) {
            case Level.PROVINCE:
                createTabAnimation(provinceTab).start();
                break;
            case Level.CITY:
                createTabAnimation(cityTab).start();
                break;
            case Level.COUNTY:
                createTabAnimation(countyTab).start();
                break;
            default:
                break;
        }
    }

    /**
     * To create an animation to move indicator below proper tab according to the tab-clicked.
     *
     * @param tab tab position to move to.
     * @return the judged {@link AnimatorSet} to be run.
     */
    private AnimatorSet createTabAnimation(TextView tab) {
        // Builds a new set on every call and leaves starting it to the caller. It moves the
        // indicator's left edge to the tab's left edge and resizes its width to the tab's width at
        // the same time.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 3387);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }

        // create moving animation
        ObjectAnimator moving = ObjectAnimator.ofFloat(indicator, "X",
                new float[]{indicator.getX(),
                        tab.getX()});

        // create shrinking/shortening/auto-adjusting-width animation
        ValueAnimator shortening = ValueAnimator.ofInt(indicator.getLayoutParams().width, tab.getMeasuredWidth());
        // Width is not an animatable view property, so each frame writes the int value into the
        // layout params and re-applies them to get a new layout. Example: moving from a 120 px tab
        // to a 60 px tab steps the width from 120 down to 60 while X slides across.
        shortening.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = (Integer) animation.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // One interpolator drives both children, so the indicator moves and resizes in step.
        animatorSet.playTogether(moving, shortening);
        return animatorSet;
    }

    /**
     * Update the visibility and the enabled state of the tabs.
     * A tab is shown when its list has data, and the tab of the current level is disabled.
     */
    private void updateTabVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3388).isSupported) {
            return;
        }

        // update visibility
        provinceTab.setVisibility(CollectionUtils.isNotEmpty(provinces) ? View.VISIBLE : View.GONE);
        // Visibility follows the lists, not the picks. After a new province is tapped, counties is
        // null, so the county tab is hidden until counties load again.
        cityTab.setVisibility(CollectionUtils.isNotEmpty(cities) ? View.VISIBLE : View.GONE);
        countyTab.setVisibility(CollectionUtils.isNotEmpty(counties) ? View.VISIBLE : View.GONE);

        // update clickable
        provinceTab.setEnabled(currentLevel != Level.PROVINCE);
        // The tab of the level being shown is disabled so it can't be clicked again. The other
        // tabs stay enabled even while hidden.
        cityTab.setEnabled(currentLevel != Level.CITY);
        countyTab.setEnabled(currentLevel != Level.COUNTY);
    }

    /**
     * Dispatches on currentLevel, so the position is read against the adapter of that level. Each
     * branch loads or reports, clears what lies below, then updates its index and redraws its
     * rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3389).isSupported) {
            return;
        }

        switch (currentLevel) {
            case Level.PROVINCE:
                // read province
                Province province = provinceAdapter.getProvince(position);
                // The province tab shows the picked name, while the lower tabs fall back to the
                // placeholder until something is picked there.
                provinceTab.setText(province.name);
                // reset hint of cities/counties
                cityTab.setText(DEFAULT_HINT);
                countyTab.setText(DEFAULT_HINT);
                // reload cities
                loadCities(province.name);
                // clear old data
                cities = null;
                // Clearing after loadCities is fine, because the new cities arrive in a queued
                // message that runs only after this method returns and then overwrites the field.
                // Meanwhile the notify calls drop the old rows.
                counties = null;
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
                // update index
                provinceIndex = position;
                // Lower picks go back to -1, so notifyAddressSelected cannot report a city or
                // county left over from the previous province.
                cityIndex = -1;
                countyIndex = -1;
                // Redraws the province rows so the check mark moves to the new position.
                provinceAdapter.notifyDataSetChanged();
                break;
            case Level.CITY:
                // read city
                City city = cityAdapter.getCity(position);
                // Picking a city keeps provinceIndex and clears only the county level, in the same
                // order as the province branch.
                cityTab.setText(city.name);
                // reset hint of counties
                countyTab.setText(DEFAULT_HINT);
                // reload counties
                loadCounties(city.name);
                // clear old data
                counties = null;
                countyAdapter.notifyDataSetChanged();
                // update index
                cityIndex = position;
                // An old county index would point into a list that is about to be replaced, so it
                // is reset.
                countyIndex = -1;
                cityAdapter.notifyDataSetChanged();
                break;
            case Level.COUNTY:
                // read county
                County county = countyAdapter.getCounty(position);
                countyTab.setText(county.name);
                // update index and return
                countyIndex = position;
                // A county is the last level, so the listener fires right away with all three
                // picks, for example province 2, city 0 and county 5. The list stays on counties.
                notifyAddressSelected();
                countyAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Load provinces.
     */
    private void loadProvinces() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3390).isSupported) {
            return;
        }

        // Shows the spinner before the lookup. The handler hides it again only if the adapter then
        // has rows.
        progressBar.setVisibility(View.VISIBLE);
        // The list is handed over as msg.obj rather than stored here (this local shadows the
        // field), so the handler callback is the one place that assigns the lists.
        List<Province> provinces = repository.getProvinces();
        handler.sendMessage(Message.obtain(handler, MSG_LOAD_PROVINCE, provinces));
    }

    /**
     * Load cities.
     *
     * @param province the selected province name.
     */
    private void loadCities(String province) {
        if (PatchProxy.proxy(new Object[]{province}, this, changeQuickRedirect, false, 3391).isSupported) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Cities are looked up by province name, not by index, and arrive through MSG_LOAD_CITY.
        List<City> cities = repository.getCities(province);
        handler.sendMessage(Message.obtain(handler, MSG_LOAD_CITY, cities));
    }

    /**
     * Load counties.
     *
     * @param city the selected city name.
     */
    private void loadCounties(String city) {
        if (PatchProxy.proxy(new Object[]{city}, this, changeQuickRedirect, false, 3392).isSupported) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Counties are looked up by city name and arrive through MSG_LOAD_COUNTY.
        List<County> counties = repository.getCounties(city);
        handler.sendMessage(Message.obtain(handler, MSG_LOAD_COUNTY, counties));
    }

    /**
     * Notify the listener of the selected province, city and county.
     */
    private void notifyAddressSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3393).isSupported) {
            return;
        }

        if (addressSelectedListener != null) {
            // A level is reported only when both its list and its index are set; otherwise that
            // slot is null. The fourth argument is always passed as null here.
            Province province = provinces != null && provinceIndex != -1 ? provinces.get(provinceIndex) : null;
            City city = cities != null && cityIndex != -1 ? cities.get(cityIndex) : null;
            County county = counties != null && countyIndex != -1 ? counties.get(countyIndex) : null;
            addressSelectedListener.onAddressSelected(province, city, county, null);
        }
    }

    /**
     * Update the visibility of indeterminate progress according to the adapter.
     */
    private void updateProgressVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3394).isSupported) {
            return;
        }

        // Reads the count of whatever adapter is set. When cities come back empty the province
        // adapter stays in place, so its rows keep the spinner hidden.
        int count = listView.getAdapter().getCount();
        progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Get the root view.
     *
     * @return root view.
     */
    public View getView2() {
        // Returns the single root inflated in initViews, the same view on every call.
        return rootView;
    }

    /**
     * Set address selected listener.
     *
     * @param listener the listener.
     */
    public void setAddressSelectedListener(AddressSelectListener listener) {
        this.addressSelectedListener = listener;
    }

    /**
     * Set dialog close listener.
     */
    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        // May be null, and the close button then does nothing.
        this.dialogCloseListener = dialogCloseListener;
    }

    /**
     * Switches back to the province list without reloading it and scrolls to the picked row, if
     * there is one. Lists and picks of lower levels are kept, so their tabs still lead back to
     * them.
     */
    class ProvinceTabClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3408).isSupported) {
                return;
            }

            currentLevel = Level.PROVINCE;
            listView.setAdapter(provinceAdapter);
            if (provinceIndex != -1) {
                listView.setSelection(provinceIndex);
            }
            updateTabVisibility();
            postIndicatorUpdate();
        }
    }

    /**
     * Works the same as the province tab but for cities. The city tab is visible only while cities
     * is non-empty.
     */
    class CityTabClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3407).isSupported) {
                return;
            }

            currentLevel = Level.CITY;
            listView.setAdapter(cityAdapter);
            if (cityIndex != -1) {
                listView.setSelection(cityIndex);
            }
            updateTabVisibility();
            postIndicatorUpdate();
        }
    }

    /**
     * Works the same for counties, restoring countyIndex when a county has been picked.
     */
    class CountyTabClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3413).isSupported) {
                return;
            }

            currentLevel = Level.COUNTY;
            listView.setAdapter(countyAdapter);
            if (countyIndex != -1) {
                listView.setSelection(countyIndex);
            }
            updateTabVisibility();
            postIndicatorUpdate();
        }
    }

    /**
     * OnClickListener of the ImageView of CloseButton.
     */
    class CloseClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only forwards to dialogCloseListener. The selector keeps all its lists and picks, and
         * dismissing anything is left to that listener.
         */
        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3412).isSupported) {
                return;
            }

            if (dialogCloseListener != null) {
                dialogCloseListener.dialogclose();
            }
        }
    }

    /**
     * Reads the outer provinces field on every call rather than keeping its own copy. Replacing
     * the field and calling notifyDataSetChanged is therefore enough to refresh the rows.
     */
    class ProvinceAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3409);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            // A null list counts as zero rows, which also makes updateProgressVisibility keep the
            // spinner shown.
            return provinces != null ? provinces.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getProvince(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; the adapter does not declare stable ids.
            return position;
        }

        public Province getProvince(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3410);
            if (result.isSupported) {
                return (Province) result.result;
            }

            // Assumes provinces is non-null and the index is below getCount().
            return provinces.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3411);
            if (result.isSupported) {
                return (View) result.result;
            }

            ProvinceViewHolder holder;

            // Rows are recycled. A row is inflated and its views cached in a holder tag only when
            // convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_address_item_area, parent, false);
                holder = new ProvinceViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (ProvinceViewHolder) convertView.getTag();
            }

            Province province = getProvince(position);
            holder.textView.setText(province.name);

            // The picked row is drawn disabled with a check mark, and every other row is enabled
            // with the mark hidden. Setting both cases also clears marks left on recycled rows.
            boolean selected = (provinceIndex == position);
            holder.textView.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ProvinceViewHolder {
            TextView textView;
            ImageView checkMark;
        }
    }

    /**
     * Mirrors ProvinceAdapter over the cities field and cityIndex, with the same row layout.
     */
    class CityAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3401);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public City getCity(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3402);
            if (result.isSupported) {
                return (City) result.result;
            }

            return cities.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3403);
            if (result.isSupported) {
                return (View) result.result;
            }

            CityViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_address_item_area, parent, false);
                holder = new CityViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            City city = getCity(position);
            holder.textView.setText(city.name);

            boolean selected = (cityIndex == position);
            holder.textView.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);

            return convertView;
        }

        class CityViewHolder {
            TextView textView;
            ImageView checkMark;
        }
    }

    /**
     * Mirrors ProvinceAdapter over the counties field and countyIndex, with the same row layout.
     */
    class CountyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3404);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            return counties != null ? counties.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getCounty(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public County getCounty(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3405);
            if (result.isSupported) {
                return (County) result.result;
            }

            return counties.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3406);
            if (result.isSupported) {
                return (View) result.result;
            }

            CountyViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_address_item_area, parent, false);
                holder = new CountyViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (CountyViewHolder) convertView.getTag();
            }

            County county = getCounty(position);
            holder.textView.setText(county.name);

            boolean selected = (countyIndex == position);
            holder.textView.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);

            return convertView;
        }

        class CountyViewHolder {
            TextView textView;
            ImageView checkMark;

        }
    }

    /**
     * Int codes stored in currentLevel and matched by the switch statements in the handler,
     * animateIndicator and onItemClick.
     */
    interface Level {
        int PROVINCE = 0;
        int CITY = 1;
        int COUNTY = 2;
    }

    /**
     * Implemented by the owner of the picker to react to the close button.
     */
    public interface DialogCloseListener {
        void dialogclose();
    }
}
