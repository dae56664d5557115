package com.android.framework;

public final class R {

    public static final class  string{

        public static final int    app_name = 2131099719;
        public static final  int   app_not_available = 2131099720;
        public static final  int   cancel_button = 2131099729;
        public static final  int   local_api_file_name = 2131099811;
        public static final  int   new_version_launched = 2131099824;
        public static final  int   update_button = 2131099877;

    }

}
