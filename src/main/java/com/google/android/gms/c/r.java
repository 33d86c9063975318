package com.google.android.gms.c;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class r {
    public static final r a = new r();

    private r() {
    }

    public static p a(Context context, ai request) {
        Date date = request.a();
        long l = -1L;
        if (date != null) {
            l = date.getTime();
        }
        String s = request.b();
        int i = request.c();
        Set set = request.d();
        List list;
        boolean flag;
        int j;
        Location location;
        Bundle bundle;
        boolean flag1;
        String s1;
        com.google.android.gms.ads.e.a_2 searchRequest;
        am searchparcel;
        if (!set.isEmpty()) {
            list = Collections.unmodifiableList(new ArrayList(set));
        } else {
            list = null;
        }
        flag = request.a(context);
        j = request.k();
        location = request.e();
        bundle = request.a(com.google.a.a.a.a_2.class);
        flag1 = request.f();
        s1 = request.g();
        searchRequest = request.h();
        if (searchRequest != null) {
            searchparcel = new am(searchRequest);
            return new p(4, l, bundle, i, list, flag, j, flag1, s1, searchparcel, location, s, request.j());
        } else {
            searchparcel = null;
            return new p(4, l, bundle, i, list, flag, j, flag1, s1, searchparcel, location, s, request.j());
        }
    }

    public static r a() {
        return a;
    }
}
