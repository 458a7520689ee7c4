// Stand-in for AndPermission's runtime Permission: permission groups and their readable names.
package com.yanzhenjie.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final class Group {
        public static final String[] STORAGE = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    }

    /** The group names of the permissions, once each, in the context's language (Chinese or English). */
    public static List<String> transformText(Context context, List<String> permissions) {
        boolean zh = "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            switch (permission) {
                case Manifest.permission.CALL_PHONE:
                    name = zh ? "电话" : "Phone";
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    name = zh ? "位置信息" : "Location";
                    break;
                case READ_EXTERNAL_STORAGE:
                case WRITE_EXTERNAL_STORAGE:
                    name = zh ? "存储卡" : "Storage";
                    break;
                default:
                    // Any other permission keeps its raw name here, where the library maps every
                    // runtime permission to its group's name.
                    name = permission;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
