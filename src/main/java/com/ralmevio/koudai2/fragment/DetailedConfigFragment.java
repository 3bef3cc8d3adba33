/*
 * Shows one vehicle's detailed configuration as an expandable list, with one group per category
 * and key/value rows inside each group. newInstance stores the VehicleConfigInfo in the arguments
 * bundle and onCreate reads it back. onCreateView inflates the layout and finds the list.
 * onActivityCreated then registers the root view with the pager and runs loadConfigItems.
 * loadConfigItems pairs each label from a string-array resource with a value read from the
 * matching sub-object, binds the adapter, opens the first group and keeps at most one group open
 * afterwards. The order matters: loadConfigItems needs the list view from onCreateView and a
 * non-null config from onCreate.
 */
package com.ralmevio.koudai2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.CarDetailActivity;
import com.ralmevio.koudai2.adapter.ConfigExpandableAdapter;
import com.ralmevio.koudai2.model.AirConditionerConfigInfo;
import com.ralmevio.koudai2.model.ChairConfigInfo;
import com.ralmevio.koudai2.model.ChassisConfigInfo;
import com.ralmevio.koudai2.model.ConsoleConfigInfo;
import com.ralmevio.koudai2.model.CustomItem;
import com.ralmevio.koudai2.model.CustomParent;
import com.ralmevio.koudai2.model.EngineConfigInfo;
import com.ralmevio.koudai2.model.ExteriorConfigInfo;
import com.ralmevio.koudai2.model.GearboxConfigInfo;
import com.ralmevio.koudai2.model.HighTechConfigInfo;
import com.ralmevio.koudai2.model.MediaConfigInfo;
import com.ralmevio.koudai2.model.RearviewMirrorConfigInfo;
import com.ralmevio.koudai2.model.SecurityConfigInfo;
import com.ralmevio.koudai2.model.SteeringWheelConfigInfo;
import com.ralmevio.koudai2.model.StructureConfigInfo;
import com.ralmevio.koudai2.model.VehicleConfigInfo;
import com.ralmevio.koudai2.model.WheelConfigInfo;
import com.ralmevio.koudai2.ui.CustomViewPager;
import com.ralmevio.koudai2.ui.NoScrollExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车款的详细配置
 */
@SuppressLint("ValidFragment")
public class DetailedConfigFragment extends Fragment {

    /**
     * Kept after inflation so onActivityCreated can hand this same view to the pager; it is null
     * until onCreateView has run.
     */
    private View rootView;
    /**
     * Assigned in onActivityCreated and passed to the adapter as its context, so the host must be
     * a CarDetailActivity or the cast there throws ClassCastException.
     */
    private CarDetailActivity activity;
    /**
     * Only set through the one-argument constructor, so it is null whenever the fragment was
     * created by the framework with the empty constructor.
     */
    private CustomViewPager viewPager;
    /**
     * Restored from the arguments in onCreate; loadConfigItems dereferences it and each of its
     * category getters without checks, so all of them must be non-null by then.
     */
    private VehicleConfigInfo vehicleConfigInfo;//车款配置信息
    /**
     * Found in onCreateView, so loadConfigItems must not run before the view exists.
     */
    private NoScrollExpandableListView configListView;

    /**
     * Kept as a field so the group-expand listener can ask it for the current group count.
     */
    private ConfigExpandableAdapter adapter;

    /**
     * Required by the framework to re-instantiate the fragment; the config still arrives through
     * getArguments in onCreate.
     */
    public DetailedConfigFragment() {
    }

    /**
     * Stores the pager so onActivityCreated can register this fragment's root view with it.
     */
    public DetailedConfigFragment(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Preferred factory. The pager goes through the constructor, while the config goes into the
     * arguments bundle so the framework keeps it across recreation.
     */
    public static DetailedConfigFragment newInstance(CustomViewPager viewPager, VehicleConfigInfo vehicleConfigInfo) {
        DetailedConfigFragment fragment = new DetailedConfigFragment(viewPager);
        Bundle bundle = new Bundle();
        // The key string must match the one read in onCreate. The value is stored as a
        // Serializable, so the whole object graph must be serializable when the bundle is written
        // out.
        bundle.putSerializable("vehicleConfigInfo", vehicleConfigInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment was built with a constructor instead of
        // newInstance, the config stays null and loadConfigItems would fail with a
        // NullPointerException.
        if (getArguments() != null) {
            vehicleConfigInfo = (VehicleConfigInfo) getArguments().getSerializable("vehicleConfigInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container gives the inflated view its layout parameters, and false leaves
        // attaching the view to the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_detailedconfig, container, false);
        // The cast requires the layout's explv_configs element to be a NoScrollExpandableListView.
        configListView = (NoScrollExpandableListView) rootView.findViewById(R.id.explv_configs);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken here rather than in a constructor because the activity is only reliably attached
        // once this callback runs.
        activity = (CarDetailActivity) getActivity();
        // The check skips registration when the fragment was recreated through the empty
        // constructor or has no view.
        if (viewPager != null && rootView != null) {
            // Registers this view as the one for pager position 1, so this fragment is meant to
            // sit in the second page.
            viewPager.setViewForPosition(rootView, 1);
        }
        // Runs after the view and activity are both available, because the adapter needs the
        // activity and the list view must already be found.
        loadConfigItems();
    }

    /**
     * 加载配置信息
     */
    private void loadConfigItems() {
        // The group titles come from resources, and a title's index picks which switch case fills
        // it. Index 0 is the structure case and index 13 is the high-tech case. Any title at index
        // 14 or higher gets no items here but is still added as a group.
        String[] parents = getResources().getStringArray(R.array.detailconfiglist);
        List<CustomParent> parentList = new ArrayList<CustomParent>();
        for (int i = 0; i < parents.length; i++) {
            CustomParent parentItem = new CustomParent();
            parentItem.title = parents[i];

            // Every case follows the same pattern. It reads a label array, builds a value list in
            // a fixed getter order, then pairs label j with value j. Because the loop runs over
            // the label array's length, extra values are silently dropped, while a label array
            // longer than the value list throws IndexOutOfBoundsException from get(j).
            switch (i) {
                case 0:
                    String[] structureInfos = getResources().getStringArray(R.array.structureConfigInfoArray);
                    // Case 0 builds 10 values: one combined entry plus P14 through P22, so the
                    // structure label array may have at most 10 entries.
                    StructureConfigInfo structureConfigInfo = vehicleConfigInfo.getStructureConfigInfo();
                    List<String> structureConfigList = new ArrayList<String>();
                    // Three values are joined into one row with slashes. For example, getters
                    // returning "4800", "1800" and "1500" give "4800/1800/1500". A null getter
                    // becomes the text "null" through string concatenation.
                    structureConfigList.add(structureConfigInfo.getP11() + "/" + structureConfigInfo.getP12() + "/" + structureConfigInfo.getP13());
                    structureConfigList.add(structureConfigInfo.getP14());
                    structureConfigList.add(structureConfigInfo.getP15());
                    structureConfigList.add(structureConfigInfo.getP16());
                    structureConfigList.add(structureConfigInfo.getP17());
                    structureConfigList.add(structureConfigInfo.getP18());
                    structureConfigList.add(structureConfigInfo.getP19());
                    structureConfigList.add(structureConfigInfo.getP20());
                    structureConfigList.add(structureConfigInfo.getP21());
                    structureConfigList.add(structureConfigInfo.getP22());
                    // Label j is paired with value j, so reordering either the resource array or
                    // the add calls above shifts every row after the change.
                    for (int j = 0; j < structureInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = structureInfos[j];
                        customItem.value = structureConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 1:
                    String[] engineConfigInfos = getResources().getStringArray(R.array.engineConfigInfoArray);
                    // Case 1 builds 22 values from P23 to P44, so the engine label array may have
                    // at most 22 entries.
                    EngineConfigInfo engineConfigInfo = vehicleConfigInfo.getEngineConfigInfo();
                    List<String> engineConfigList = new ArrayList<String>();
                    engineConfigList.add(engineConfigInfo.getP23());
                    engineConfigList.add(engineConfigInfo.getP24());
                    engineConfigList.add(engineConfigInfo.getP25());
                    engineConfigList.add(engineConfigInfo.getP26());
                    engineConfigList.add(engineConfigInfo.getP27());
                    engineConfigList.add(engineConfigInfo.getP28());
                    engineConfigList.add(engineConfigInfo.getP29());
                    engineConfigList.add(engineConfigInfo.getP30());
                    engineConfigList.add(engineConfigInfo.getP31());
                    engineConfigList.add(engineConfigInfo.getP32());
                    engineConfigList.add(engineConfigInfo.getP33());
                    engineConfigList.add(engineConfigInfo.getP34());
                    engineConfigList.add(engineConfigInfo.getP35());
                    engineConfigList.add(engineConfigInfo.getP36());
                    engineConfigList.add(engineConfigInfo.getP37());
                    engineConfigList.add(engineConfigInfo.getP38());
                    engineConfigList.add(engineConfigInfo.getP39());
                    engineConfigList.add(engineConfigInfo.getP40());
                    engineConfigList.add(engineConfigInfo.getP41());
                    engineConfigList.add(engineConfigInfo.getP42());
                    engineConfigList.add(engineConfigInfo.getP43());
                    engineConfigList.add(engineConfigInfo.getP44());
                    // Same label-driven pairing as the structure case; a null getter result is
                    // stored as a null value, not skipped.
                    for (int j = 0; j < engineConfigInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = engineConfigInfos[j];
                        customItem.value = engineConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 2:
                    String[] gearboxInfos = getResources().getStringArray(R.array.gearboxConfigInfoArray);
                    // Case 2 builds only three values, P45 to P47; a fourth label in the gearbox
                    // array would throw on get(3).
                    GearboxConfigInfo gearboxConfigInfo = vehicleConfigInfo.getGearboxConfigInfo();
                    List<String> gearboxConfigList = new ArrayList<String>();
                    gearboxConfigList.add(gearboxConfigInfo.getP45());
                    gearboxConfigList.add(gearboxConfigInfo.getP46());
                    gearboxConfigList.add(gearboxConfigInfo.getP47());
                    // Each group gets its own CustomItem objects, so rows are never shared between
                    // groups.
                    for (int j = 0; j < gearboxInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = gearboxInfos[j];
                        customItem.value = gearboxConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 3:
                    String[] chassisInfos = getResources().getStringArray(R.array.chassisConfigInfoArray);
                    // Case 3 builds five values, P48 to P52, paired in order with the chassis
                    // labels.
                    ChassisConfigInfo chassisConfigInfo = vehicleConfigInfo.getChassisConfigInfo();
                    List<String> chassisConfigList = new ArrayList<String>();
                    chassisConfigList.add(chassisConfigInfo.getP48());
                    chassisConfigList.add(chassisConfigInfo.getP49());
                    chassisConfigList.add(chassisConfigInfo.getP50());
                    chassisConfigList.add(chassisConfigInfo.getP51());
                    chassisConfigList.add(chassisConfigInfo.getP52());
                    // With five values, a chassis label array of five entries yields exactly five
                    // rows, and a shorter array leaves the last values unshown.
                    for (int j = 0; j < chassisInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = chassisInfos[j];
                        customItem.value = chassisConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 4:
                    String[] wheelInfos = getResources().getStringArray(R.array.wheelConfigInfoArray);
                    // Case 4 builds six values, P53 to P58, paired in order with the wheel labels.
                    WheelConfigInfo wheelConfigInfo = vehicleConfigInfo.getWheelConfigInfo();
                    List<String> wheelConfigList = new ArrayList<String>();
                    wheelConfigList.add(wheelConfigInfo.getP53());
                    wheelConfigList.add(wheelConfigInfo.getP54());
                    wheelConfigList.add(wheelConfigInfo.getP55());
                    wheelConfigList.add(wheelConfigInfo.getP56());
                    wheelConfigList.add(wheelConfigInfo.getP57());
                    wheelConfigList.add(wheelConfigInfo.getP58());
                    // Same pairing loop; the label count decides how many wheel rows appear.
                    for (int j = 0; j < wheelInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = wheelInfos[j];
                        customItem.value = wheelConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 5:
                    String[] securityInfos = getResources().getStringArray(R.array.securityConfigInfoArray);
                    // Case 5 is the largest group, with 31 values from P59 to P89; the security
                    // label array may have at most 31 entries.
                    SecurityConfigInfo securityConfigInfo = vehicleConfigInfo.getSecurityConfigInfo();
                    List<String> securityConfigList = new ArrayList<String>();
                    securityConfigList.add(securityConfigInfo.getP59());
                    securityConfigList.add(securityConfigInfo.getP60());
                    securityConfigList.add(securityConfigInfo.getP61());
                    securityConfigList.add(securityConfigInfo.getP62());
                    securityConfigList.add(securityConfigInfo.getP63());
                    securityConfigList.add(securityConfigInfo.getP64());
                    securityConfigList.add(securityConfigInfo.getP65());
                    securityConfigList.add(securityConfigInfo.getP66());
                    securityConfigList.add(securityConfigInfo.getP67());
                    securityConfigList.add(securityConfigInfo.getP68());
                    securityConfigList.add(securityConfigInfo.getP69());
                    securityConfigList.add(securityConfigInfo.getP70());
                    securityConfigList.add(securityConfigInfo.getP71());
                    securityConfigList.add(securityConfigInfo.getP72());
                    securityConfigList.add(securityConfigInfo.getP73());
                    securityConfigList.add(securityConfigInfo.getP74());
                    securityConfigList.add(securityConfigInfo.getP75());
                    securityConfigList.add(securityConfigInfo.getP76());
                    securityConfigList.add(securityConfigInfo.getP77());
                    securityConfigList.add(securityConfigInfo.getP78());
                    securityConfigList.add(securityConfigInfo.getP79());
                    securityConfigList.add(securityConfigInfo.getP80());
                    securityConfigList.add(securityConfigInfo.getP81());
                    securityConfigList.add(securityConfigInfo.getP82());
                    securityConfigList.add(securityConfigInfo.getP83());
                    securityConfigList.add(securityConfigInfo.getP84());
                    securityConfigList.add(securityConfigInfo.getP85());
                    securityConfigList.add(securityConfigInfo.getP86());
                    securityConfigList.add(securityConfigInfo.getP87());
                    securityConfigList.add(securityConfigInfo.getP88());
                    securityConfigList.add(securityConfigInfo.getP89());
                    // With 31 values, label index 30 maps to P89, the last value; an index of 31
                    // or more throws.
                    for (int j = 0; j < securityInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = securityInfos[j];
                        customItem.value = securityConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 6:
                    String[] exteriorInfos = getResources().getStringArray(R.array.exteriorConfigInfoArrat);
                    // Case 6 builds 20 values from P90 to P109. Its labels come from the resource
                    // named exteriorConfigInfoArrat, and that name must stay in step with the
                    // resource file.
                    ExteriorConfigInfo exteriorConfigInfo = vehicleConfigInfo.getExteriorConfigInfo();
                    List<String> exteriorConfigList = new ArrayList<String>();
                    exteriorConfigList.add(exteriorConfigInfo.getP90());
                    exteriorConfigList.add(exteriorConfigInfo.getP91());
                    exteriorConfigList.add(exteriorConfigInfo.getP92());
                    exteriorConfigList.add(exteriorConfigInfo.getP93());
                    exteriorConfigList.add(exteriorConfigInfo.getP94());
                    exteriorConfigList.add(exteriorConfigInfo.getP95());
                    exteriorConfigList.add(exteriorConfigInfo.getP96());
                    exteriorConfigList.add(exteriorConfigInfo.getP97());
                    exteriorConfigList.add(exteriorConfigInfo.getP98());
                    exteriorConfigList.add(exteriorConfigInfo.getP99());
                    exteriorConfigList.add(exteriorConfigInfo.getP100());
                    exteriorConfigList.add(exteriorConfigInfo.getP101());
                    exteriorConfigList.add(exteriorConfigInfo.getP102());
                    exteriorConfigList.add(exteriorConfigInfo.getP103());
                    exteriorConfigList.add(exteriorConfigInfo.getP104());
                    exteriorConfigList.add(exteriorConfigInfo.getP105());
                    exteriorConfigList.add(exteriorConfigInfo.getP106());
                    exteriorConfigList.add(exteriorConfigInfo.getP107());
                    exteriorConfigList.add(exteriorConfigInfo.getP108());
                    exteriorConfigList.add(exteriorConfigInfo.getP109());
                    // Label j again maps to the value added j-th above; for instance, label 10 is
                    // paired with P100.
                    for (int j = 0; j < exteriorInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = exteriorInfos[j];
                        customItem.value = exteriorConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 7:
                    String[] steeringWheelInfos = getResources().getStringArray(R.array.steeringWheelConfigInfoArray);
                    // Case 7 builds ten values, P110 to P119, paired in order with the
                    // steering-wheel labels.
                    SteeringWheelConfigInfo steeringWheelConfigInfo = vehicleConfigInfo.getSteeringWheelConfigInfo();
                    List<String> steeringWheelConfigList = new ArrayList<String>();
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP110());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP111());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP112());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP113());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP114());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP115());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP116());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP117());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP118());
                    steeringWheelConfigList.add(steeringWheelConfigInfo.getP119());
                    // Same label-driven loop; a steering-wheel label array longer than ten throws.
                    for (int j = 0; j < steeringWheelInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = steeringWheelInfos[j];
                        customItem.value = steeringWheelConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 8:
                    String[] consoleInfos = getResources().getStringArray(R.array.consoleConfigInfoArray);
                    // Case 8 builds only two values, P120 and P121, so the console label array may
                    // have at most two entries.
                    ConsoleConfigInfo consoleConfigInfo = vehicleConfigInfo.getConsoleConfigInfo();
                    List<String> consoleConfigList = new ArrayList<String>();
                    consoleConfigList.add(consoleConfigInfo.getP120());
                    consoleConfigList.add(consoleConfigInfo.getP121());
                    // With two values, a console label array of length three would fail on get(2).
                    for (int j = 0; j < consoleInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = consoleInfos[j];
                        customItem.value = consoleConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 9:
                    String[] chairInfos = getResources().getStringArray(R.array.chairConfigInfoArray);
                    // Case 9 builds 22 values from P122 to P143, paired in order with the chair
                    // labels.
                    ChairConfigInfo chairConfigInfo = vehicleConfigInfo.getChairConfigInfo();
                    List<String> chairConfigList = new ArrayList<String>();
                    chairConfigList.add(chairConfigInfo.getP122());
                    chairConfigList.add(chairConfigInfo.getP123());
                    chairConfigList.add(chairConfigInfo.getP124());
                    chairConfigList.add(chairConfigInfo.getP125());
                    chairConfigList.add(chairConfigInfo.getP126());
                    chairConfigList.add(chairConfigInfo.getP127());
                    chairConfigList.add(chairConfigInfo.getP128());
                    chairConfigList.add(chairConfigInfo.getP129());
                    chairConfigList.add(chairConfigInfo.getP130());
                    chairConfigList.add(chairConfigInfo.getP131());
                    chairConfigList.add(chairConfigInfo.getP132());
                    chairConfigList.add(chairConfigInfo.getP133());
                    chairConfigList.add(chairConfigInfo.getP134());
                    chairConfigList.add(chairConfigInfo.getP135());
                    chairConfigList.add(chairConfigInfo.getP136());
                    chairConfigList.add(chairConfigInfo.getP137());
                    chairConfigList.add(chairConfigInfo.getP138());
                    chairConfigList.add(chairConfigInfo.getP139());
                    chairConfigList.add(chairConfigInfo.getP140());
                    chairConfigList.add(chairConfigInfo.getP141());
                    chairConfigList.add(chairConfigInfo.getP142());
                    chairConfigList.add(chairConfigInfo.getP143());
                    // Label j maps to P(122 + j), for example label 0 to P122 and label 21 to
                    // P143.
                    for (int j = 0; j < chairInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = chairInfos[j];
                        customItem.value = chairConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 10:
                    String[] mediaInfos = getResources().getStringArray(R.array.mediaConfigInfoArray);
                    // Case 10 builds 11 values from P144 to P154, paired in order with the media
                    // labels.
                    MediaConfigInfo mediaConfigInfo = vehicleConfigInfo.getMediaConfigInfo();
                    List<String> mediaConfigList = new ArrayList<String>();
                    mediaConfigList.add(mediaConfigInfo.getP144());
                    mediaConfigList.add(mediaConfigInfo.getP145());
                    mediaConfigList.add(mediaConfigInfo.getP146());
                    mediaConfigList.add(mediaConfigInfo.getP147());
                    mediaConfigList.add(mediaConfigInfo.getP148());
                    mediaConfigList.add(mediaConfigInfo.getP149());
                    mediaConfigList.add(mediaConfigInfo.getP150());
                    mediaConfigList.add(mediaConfigInfo.getP151());
                    mediaConfigList.add(mediaConfigInfo.getP152());
                    mediaConfigList.add(mediaConfigInfo.getP153());
                    mediaConfigList.add(mediaConfigInfo.getP154());
                    // Same pairing; the media label count decides how many of the 11 values are
                    // shown.
                    for (int j = 0; j < mediaInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = mediaInfos[j];
                        customItem.value = mediaConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 11:
                    String[] rearviewMirrorInfos = getResources().getStringArray(R.array.rearviewMirrorConfigInfoArray);
                    // Case 11 builds 14 values from P155 to P168, paired in order with the
                    // rearview-mirror labels.
                    RearviewMirrorConfigInfo rearviewMirrorConfigInfo = vehicleConfigInfo.getRearviewMirrorConfigInfo();
                    List<String> rearviewMirrorConfigList = new ArrayList<String>();
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP155());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP156());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP157());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP158());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP159());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP160());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP161());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP162());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP163());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP164());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP165());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP166());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP167());
                    rearviewMirrorConfigList.add(rearviewMirrorConfigInfo.getP168());
                    // Label j maps to P(155 + j), so the last allowed label, index 13, shows P168.
                    for (int j = 0; j < rearviewMirrorInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = rearviewMirrorInfos[j];
                        customItem.value = rearviewMirrorConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 12:
                    String[] airConditionerInfos = getResources().getStringArray(R.array.airConditionerConfigInfoArray);
                    // Case 12 builds five values from P169 to P173, paired in order with the
                    // air-conditioner labels.
                    AirConditionerConfigInfo airConditionerConfigInfo = vehicleConfigInfo.getAirConditionerConfigInfo();
                    List<String> airConditionerConfigList = new ArrayList<String>();
                    airConditionerConfigList.add(airConditionerConfigInfo.getP169());
                    airConditionerConfigList.add(airConditionerConfigInfo.getP170());
                    airConditionerConfigList.add(airConditionerConfigInfo.getP171());
                    airConditionerConfigList.add(airConditionerConfigInfo.getP172());
                    airConditionerConfigList.add(airConditionerConfigInfo.getP173());
                    // Same label-driven loop; a sixth air-conditioner label would throw on get(5).
                    for (int j = 0; j < airConditionerInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = airConditionerInfos[j];
                        customItem.value = airConditionerConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;
                case 13:
                    String[] highTechInfos = getResources().getStringArray(R.array.highTechConfigInfoArray);
                    // Case 13 builds 12 values from P174 to P185, paired in order with the
                    // high-tech labels.
                    HighTechConfigInfo highTechConfigInfo = vehicleConfigInfo.getHighTechConfigInfo();
                    List<String> highTechConfigList = new ArrayList<String>();
                    highTechConfigList.add(highTechConfigInfo.getP174());
                    highTechConfigList.add(highTechConfigInfo.getP175());
                    highTechConfigList.add(highTechConfigInfo.getP176());
                    highTechConfigList.add(highTechConfigInfo.getP177());
                    highTechConfigList.add(highTechConfigInfo.getP178());
                    highTechConfigList.add(highTechConfigInfo.getP179());
                    highTechConfigList.add(highTechConfigInfo.getP180());
                    highTechConfigList.add(highTechConfigInfo.getP181());
                    highTechConfigList.add(highTechConfigInfo.getP182());
                    highTechConfigList.add(highTechConfigInfo.getP183());
                    highTechConfigList.add(highTechConfigInfo.getP184());
                    highTechConfigList.add(highTechConfigInfo.getP185());
                    // Label j maps to P(174 + j), so index 11 shows P185, the last value built.
                    for (int j = 0; j < highTechInfos.length; j++) {
                        CustomItem customItem = new CustomItem();
                        customItem.key = highTechInfos[j];
                        customItem.value = highTechConfigList.get(j);
                        parentItem.itemList.add(customItem);
                    }
                    break;

            }
            // Added whether or not a case matched, so the number of groups always equals the
            // number of titles in the resource array.
            parentList.add(parentItem);
        }
        // Group positions in the adapter follow the title order, which the expand listener relies
        // on when it loops over indices.
        adapter = new ConfigExpandableAdapter(activity, parentList);
        configListView.setAdapter(adapter);

        // Opened before the listener is installed, so this first expansion does not trigger the
        // collapse loop below and the list starts with only the first category open.
        configListView.expandGroup(0);
        // Gives accordion behaviour: every expansion collapses all other groups, so at most one
        // category is open at a time.
        configListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing a group that is already closed has no effect, so collapsing every
                // other index needs no tracking of which group was open. For example, with group 0
                // open, expanding group 3 collapses 0, 1, 2 and 4 onward, leaving only 3 open.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        configListView.collapseGroup(i);
                    }
                }
            }
        });
    }
}
