/*
 * Supplies fixed option lists: five floor-area bounds, five height bounds and three city names,
 * each wrapped in a new model object with only its label set. Each call builds new lists and new
 * objects, so a caller can change what it gets without affecting later calls.
 */
package com.melvozo.yangyi.data;

import com.melvozo.yangyi.model.CityArea;
import com.melvozo.yangyi.model.SpaceArea;
import com.melvozo.yangyi.model.SpaceHeight;

import java.util.ArrayList;
import java.util.List;

public class SpinnerData {

    /**
     * Returns five area options in ascending order, from the 20 m² bound to the 60 m² bound in
     * steps of 10. List position therefore follows size, so index 0 is the smallest bound and
     * index 4 the largest.
     */
    public static List<SpaceArea> getSpaceArea() {

        List<SpaceArea> spaceAreaList = new ArrayList<>();

        SpaceArea spaceArea01 = new SpaceArea();
        spaceArea01.setAreaSize("20m²以下");

        SpaceArea spaceArea02 = new SpaceArea();
        spaceArea02.setAreaSize("30m²以下");

        SpaceArea spaceArea03 = new SpaceArea();
        spaceArea03.setAreaSize("40m²以下");

        SpaceArea spaceArea04 = new SpaceArea();
        spaceArea04.setAreaSize("50m²以下");

        SpaceArea spaceArea05 = new SpaceArea();
        spaceArea05.setAreaSize("60m²以下");

        spaceAreaList.add(spaceArea01);
        spaceAreaList.add(spaceArea02);
        spaceAreaList.add(spaceArea03);
        spaceAreaList.add(spaceArea04);
        spaceAreaList.add(spaceArea05);


        return spaceAreaList;
    }


    /**
     * Follows the same pattern as the area list: five height bounds from 20 m to 60 m, added in
     * ascending order.
     */
    public static List<SpaceHeight> getSpaceHeight() {

        List<SpaceHeight> spaceHeightList = new ArrayList<>();

        SpaceHeight spaceHeight01 = new SpaceHeight();
        spaceHeight01.setHeightSize("20m以下");

        SpaceHeight spaceHeight02 = new SpaceHeight();
        spaceHeight02.setHeightSize("30m以下");

        SpaceHeight spaceHeight03 = new SpaceHeight();
        spaceHeight03.setHeightSize("40m以下");

        SpaceHeight spaceHeight04 = new SpaceHeight();
        spaceHeight04.setHeightSize("50m以下");

        SpaceHeight spaceHeight05 = new SpaceHeight();
        spaceHeight05.setHeightSize("60m以下");

        spaceHeightList.add(spaceHeight01);
        spaceHeightList.add(spaceHeight02);
        spaceHeightList.add(spaceHeight03);
        spaceHeightList.add(spaceHeight04);
        spaceHeightList.add(spaceHeight05);


        return spaceHeightList;
    }

    /**
     * Returns three city entries in the order they are added; only the city name is set on each.
     */
    public static List<CityArea> getCityArea() {

        List<CityArea> cityAreaArrayList = new ArrayList<>();

        CityArea cityArea01 = new CityArea();
        cityArea01.setCityname("北京");

        CityArea cityArea02 = new CityArea();
        cityArea02.setCityname("上海");

        CityArea cityArea03 = new CityArea();
        cityArea03.setCityname("深圳");

        cityAreaArrayList.add(cityArea01);
        cityAreaArrayList.add(cityArea02);
        cityAreaArrayList.add(cityArea03);

        return cityAreaArrayList;
    }

}
