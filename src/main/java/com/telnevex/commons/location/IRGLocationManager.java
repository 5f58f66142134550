package com.telnevex.commons.location;

import android.content.Context;

import java.util.HashMap;

public class IRGLocationManager {

    public Context context;

    public enum LocationType{
        NO_VALUE(-1),
        IP(0),
        CELL(1);

        public static HashMap<String,Integer> typeByName = new HashMap<>();

        static {
            typeByName.put("",-1);
            typeByName.put("ip",0);
            typeByName.put("cell",1);
        }

        LocationType(int value) {

        }
    }

    public IRGLocationManager(Context context) {
        this.context = context;
    }


}
