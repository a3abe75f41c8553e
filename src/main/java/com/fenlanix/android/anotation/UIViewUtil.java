/*
 * Copies the values of an object's UI-annotated fields into the views whose ids the annotations
 * name. Text views show the value as text, and web views load it as a URL. The Activity overload
 * starts the search from the window's decor view.
 */
package com.fenlanix.android.anotation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.android.core.db.beans.Probe;
import com.fenlanix.android.core.db.beans.ProbeFactory;

import java.lang.reflect.Field;

public class UIViewUtil {

    public static void toView(Activity context, Object dataObject) {
        UIViewUtil.toView(context.getWindow().getDecorView(), dataObject);
    }

    public static void toView(View view, Object dataObject) {
        Probe probe = ProbeFactory.getProbe();
        // Only fields declared on the object's own class are scanned, so inherited fields are
        // skipped. A field is also skipped when it has no annotation or when no view matches its
        // id.
        for (Field field : dataObject.getClass().getDeclaredFields()) {
            UI ui = field.getAnnotation(UI.class);
            if (ui == null) {
                continue;
            }

            Object data = probe.getObject(dataObject, field.getName());

            View v = view.findViewById(ui.id());
            if (v == null) {
                continue;
            }

            // String.valueOf turns a null value into the text "null". Views of any other type are
            // left unchanged.
            if (v instanceof TextView) {
                ((TextView) v).setText(String.valueOf(data));
            } else if (v instanceof WebView) {
                ((WebView) v).loadUrl(String.valueOf(data));
            }
        }
    }
}
