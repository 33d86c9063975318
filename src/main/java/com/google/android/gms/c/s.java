/*
 * Describes an ad size in dp and pixels with optional alternative sizes, and is parcelled through
 * t. The Context constructor resolves the sentinels -1 (full width) and -2 (automatic height)
 * against the display, and the name becomes <width>x<height>_as. When more than one size is given,
 * every size, the first included, becomes its own single-size entry in i.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Parcel;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.d_2;

public final class s implements com.google.android.gms.a.b.a.a_2 {

    public static final t a = new t();
    public final int d;
    public final String c;
    public final int b;
    public final int g;
    public final int h;
    public final int e;
    public final s[] i;
    public final boolean f_2;

    /**
     * Default instance: version 2, name interstitial_mb, f_2 true, all dimensions 0 and no
     * sub-sizes.
     */
    public s() {
        this(2, "interstitial_mb", 0, 0, true, 0, 0, null);
    }

    s(int versionCode, String name, int height, int pixelHeight, boolean flag, int width, int pixelWidth, s sizes[]) {
        b = versionCode;
        c = name;
        d = height;
        e = pixelHeight;
        f_2 = flag;
        g = width;
        h = pixelWidth;
        i = sizes;
    }

    public s(Context context, d_2 size) {
        this(context, new d_2[] {
            size
        });
    }

    public s(Context context, d_2 sizes[]) {
        d_2 size = sizes[0];
        b = 2;
        f_2 = false;
        g = size.b();
        d = size.a();
        int i = g;
        boolean fullWidth;
        boolean autoHeight;
        DisplayMetrics displaymetrics;
        int j;
        if (i == -1) {
            fullWidth = true;
        } else {
            fullWidth = false;
        }
        if (d == -2) {
            autoHeight = true;
        } else {
            autoHeight = false;
        }
        displaymetrics = context.getResources().getDisplayMetrics();
        // g and d keep the -1 and -2 sentinels, and only h, e and the name carry resolved values.
        // For example, widthPixels 1080 at density 3.0 gives h 1080 and i 360, and a 1920-pixel
        // screen is 640 dp high, so j is 50 and the name is 360x50_as.
        if (fullWidth) {
            h = a(displaymetrics);
            i = (int)(h / displaymetrics.density);
        } else {
            h = gt.a(displaymetrics, g);
        }
        if (autoHeight) {
            j = c(displaymetrics);
        } else {
            j = d;
        }
        e = gt.a(displaymetrics, j);
        int l;
        if (fullWidth || autoHeight) {
            c = (new StringBuilder(26)).append(i).append("x").append(j).append("_as").toString();
        } else {
            c = size.toString();
        }
        if (sizes.length > 1) {
            this.i = new s[sizes.length];
            l = 0;
        } else {
            this.i = null;
            return;
        }
        do {
            if (l >= sizes.length) {
                break;
            }
            // Each entry goes through the one-element constructor, so its own i is null and the
            // recursion stops there.
            this.i[l] = new s(context, sizes[l]);
            l++;
        } while (true);
    }

    public s(s size, s[] sizes) {
        this(2, size.c, size.d, size.e, size.f_2, size.g, size.h, sizes);
    }

    /**
     * Pixel height of the automatic banner, truncated: 50 dp at density 2.75 gives 137.
     */
    public static int b(DisplayMetrics displaymetrics) {
        return (int)(c(displaymetrics) * displaymetrics.density);
    }

    // Smart banner height in dp, chosen by screen height.
    private static int c(DisplayMetrics displaymetrics) {
        int i = (int)(displaymetrics.heightPixels / displaymetrics.density);
        int j;
        if (i <= 400) {
            j = 32;
        } else if (i <= 720) {
            j = 50;
        } else {
            j = 90;
        }
        return j;
    }

    public static int a(DisplayMetrics displaymetrics) {
        return displaymetrics.widthPixels;
    }

    public final d_2 a() {
        return com.google.android.gms.ads.f.a(g, d, c);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        t.a(this, out, flags);
    }
}
