package com.edu.flutter_biz.base;

import com.edu.flutter_biz.CustomerServiceMethodHandler;
import com.edu.flutter_biz.classroom.guide.ClassRoomGuideChannelHandler;
import com.edu.flutter_biz.goldmall.GoldMallDetailHandler;
import com.edu.flutter_biz.goldmall.GoldMallListHandler;

public class FlutterPageFactory {

    /**
     * An unknown route returns null, and pushPage then pushes nothing. A null route makes the
     * switch throw NullPointerException.
     */
    public static FlutterPage createPage(FlutterPageManager pageManager, String route) {
        switch (route) {
            case "goldmall_list":
                return new GoldMallListHandler(pageManager);
            case "classroom_guide":
                return new ClassRoomGuideChannelHandler(pageManager);
            case "goldmall_detail" :
                return new GoldMallDetailHandler(pageManager);
            // The gold mall's order and exchange result pages (gotoOrder, gotoExchangeSucc): their route on the
            // shared engine; their other calls reach the list or detail page's handler, still registered below.
            case "goldmall_order":
            case "goldmall_exchange_succ":
                return new CustomerServiceMethodHandler(pageManager) {
                    @Override
                    public String getRoute() {
                        return route;
                    }
                };
        }

        return null;
    }
}
