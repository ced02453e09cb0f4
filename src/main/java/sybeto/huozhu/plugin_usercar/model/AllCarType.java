/*
 * Loads the vehicle-type catalogue from the AllCar.json asset with Gson into the static list,
 * which every lookup shares and fills only when it is empty. The lookups turn id strings into
 * display names, names into list indexes, and ids into drawable resources. getCarTypeTitles builds
 * an eight-slot title array for the main filter. Type2Position, convert and getMainCurrent
 * translate ids or names to and from slots of that array.
 */
package sybeto.huozhu.plugin_usercar.model;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.R;

public class AllCarType implements Serializable {

    /**
     * Filled by Gson from the matching JSON key and compared as a string against the ids callers
     * pass, such as "16".
     */
    private String id;
    private String name;

    //主筛选车型标题
    private static String[] carTypeTitles;

    //list为所有车型
    public static List<AllCarType> list=new ArrayList<>();

    /**
     * Requires the catalogue to hold at least 18 entries. It picks entries 0, 1, 17, 15, 16, 2 and
     * 3 plus the fixed label, then reverses them, so slot 0 is "大型货车", slot 1 is entry 3 and slot
     * 7 is entry 0.
     */
    public static String[] getCarTypeTitles(Context context){
        AllCarType.list = AllCarType.getList(context);
        AllCarType.carTypeTitles = new String[]{
                list.get(0).name,
                list.get(1).name,
                list.get(17).name,
                list.get(15).name,
                list.get(16).name,
                list.get(2).name,
                list.get(3).name,
                "大型货车"
        };
        // Arrays.asList is backed by carTypeTitles, so reversing the view reverses the stored
        // array in place; Type2Position and getMainCurrent index this reversed order.
        Collections.reverse(Arrays.asList(carTypeTitles));
        return carTypeTitles;
    }

    /**
     * 读取Json并且转为所有车型列表
     */
    public static List<AllCarType>  getListCarTypeDetail(Context context) throws Exception {
        String json = City.getFromAssets(context, "AllCar.json");
        Gson gson = new Gson();
        // Gson maps each JSON object's id and name onto the private fields by field name.
        return gson.fromJson(json, new TypeToken<List<AllCarType>>() {}.getType());
    }

    //获取列表
    public static List<AllCarType> getList(Context context){
        try{
            // Loads only when the cache is empty; a failed load is printed and the unchanged,
            // possibly empty, list is returned.
            if(AllCarType.list.size()==0){
                list = AllCarType.getListCarTypeDetail(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过车型数字返回车型名称（简化版）：ID为5及以上（16、17、18除外）或多个ID时返回"大型货车"
     */
    public static String getNameByIdSimple(Context context,String currentCarType){
        if(currentCarType.contains(",")){
            return "大型货车";
        }else{
            int typeId = 0;
            try {
                typeId = Integer.parseInt(currentCarType);
            } catch (Exception e) {
                e.printStackTrace();
                return "车型";
            }
            // Examples: "5" or "9" gives "大型货车", while "16" or "4" falls through to a catalogue
            // lookup.
            if(typeId>=5&&typeId!=16&&typeId!=17&&typeId!=18){
                return "大型货车";
            }else{
                return getNameById(context,currentCarType);
            }
        }
    }

    /**
     * 通过ID返回车型名称
     */
    public static String getNameById(Context context,String currentCarType){
        try{
            String carName = "";
            // Empty input gives an empty name.
            if (StringUtils.isEmpty(currentCarType)) {
                carName = "";
            } else if (currentCarType.contains(",")) {
                //拿到车型数字数组
                String[] typeIds = currentCarType.split(",");
                //获取详细车型列表
                if(list.size()==0){
                    list = AllCarType.getListCarTypeDetail(context);
                }
                // For "1,3" each id is matched against every entry and each matching name is
                // appended with a trailing space, giving "name1 name3 "; unknown ids add nothing.
                StringBuilder sb = new StringBuilder();
                for(String typeId : typeIds) {
                    for( int j = 0; j < list.size(); j ++ ) {
                        if( typeId.equals(list.get(j).id) ) {
                            sb.append(list.get(j).name + " ");
                        }
                    }
                }
                carName = sb.toString();
            } else {
                //获取详细车型列表
                if(list.size()==0){
                    list = AllCarType.getListCarTypeDetail(context);
                }
                // Scans the whole list without stopping, so a later entry with the same id would
                // overwrite an earlier one; no match leaves the empty string.
                for( int j = 0; j < list.size(); j ++ ) {
                    if( currentCarType.equals(list.get(j).id) ) {
                        carName = list.get(j).name;
                    }
                }
            }
            return carName;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so a failure looks the same to callers as an unknown
        // id.
        return "";
    }

    /**
     * 筛选条件开始选定的车位置
     */
    public static int getMainCurrent(String carName) {
        // carTypeTitles is set only by getCarTypeTitles, which must run first. Returns the first
        // slot whose title equals carName; an unmatched name falls back to slot 0, the large-truck
        // slot.
        for (int i = 0; i < carTypeTitles.length; i++) {
            if (carTypeTitles[i].equals(carName)) {
                return i;
            }
        }
        return 0;
    }

    //通过车型名称得到车型编号位置
    public static int getIndexByName( Context context,String carTypeName ) {
        try {
            //获取详细车型列表
            if(list.size()==0){
                list = AllCarType.getListCarTypeDetail(context);
            }
            // Returns the catalogue index of the first entry with that name, or 0 for no match or
            // a failed load, which is the same as a real match at index 0.
            for( int j = 0; j < list.size(); j ++ ) {
                if( carTypeName.equals(list.get(j).name) ) {
                    return j;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 车型编号转为标题位置
     */
    public static int Type2Position(String type) {

        // Maps an id to its slot in the reversed title array: "1"→7, "2"→6, "18"→5, "16"→4,
        // "17"→3, "3"→2, "4"→1; anything else, including null, gives 0.
        return "1".equals(type) ? 7 : "2".equals(type) ? 6
                : "18".equals(type) ? 5 : "16".equals(type) ? 4 : "17".equals(type) ? 3
                : "3".equals(type) ? 2 : "4".equals(type) ? 1 : 0;
    }
    /**
     * Inverse of Type2Position for slots 1–7; for example, id 17 becomes slot 3 and slot 3 becomes
     * 17 again. Slot 0 and any other number become id 5.
     */
    public static int convert(int num) {

        switch (num) {
            case 1: {
                num=4;
                break;
            }
            case 2: {
                num=3;
                break;
            }
            case 3: {
                num=17;
                break;
            }
            case 4: {
                num=16;
                break;
            }
            case 5: {
                num=18;
                break;
            }
            case 6: {
                num=2;
                break;
            }
            case 7: {
                num=1;
                break;
            }
            default: {
                num=5;
                break;
            }
        }
        return num;
    }
    /**
     * Returns a drawable for ids 1–5, 16, 17 and 18, and 0 for any other id, so callers must treat
     * 0 as no image.
     */
    public static int getImageResV3(String carTypeId) {
        LogUtils.e("getImageResV3-------"+carTypeId);
        switch (carTypeId) {
            case "1": {
                return R.drawable.plugin_usercar_img_v3_car_full_day;
            }
            case "2": {
                return R.drawable.plugin_usercar_img_v3_car_dang_ban2;

            }
            case "3": {
                return R.drawable.plugin_usercar_img_v3_car_ban;
            }
            case "4": {
                return R.drawable.plugin_usercar_img_v3_car_kuang;
            }
            case "16": {
                return R.drawable.plugin_usercar_img_v3_car_13mian_jia;
            }
            case "17": {
                return R.drawable.plugin_usercar_img_v3_car_17dian5;
            }//17.5
            case "18": {
                return R.drawable.plugin_usercar_img_v3_car_ch;
            }
            case "5": {
                return R.drawable.plugin_usercar_img_v3_car_daliu_smal;
            }
            default:
                return 0;
        }
    }

    /**
     * num must be 0–7. Slots 0–2 get the two-details image and 3–7 the four-details image; any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public static int getImageDetailsRes(int num) {
        int [] res={R.drawable.plugin_usercar_img_car_two_details,R.drawable.plugin_usercar_img_car_two_details,R.drawable.plugin_usercar_img_car_two_details,
                R.drawable.plugin_usercar_img_car_four_details, R.drawable.plugin_usercar_img_car_four_details, R.drawable.plugin_usercar_img_car_four_details,
                R.drawable.plugin_usercar_img_car_four_details, R.drawable.plugin_usercar_img_car_four_details};
        return res[num];
    }

}
