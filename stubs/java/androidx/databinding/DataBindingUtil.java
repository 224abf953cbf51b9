/*
 * Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime is not served by any
 * registry this build uses). It is not the real library: where the real one asks the mapper that
 * the data binding compiler generates, this one finds the binding class by the compiler's naming,
 * <app package>.databinding.<LayoutName>BindingImpl (list_item_x -> ListItemXBindingImpl), and
 * makes it with its (DataBindingComponent, View) constructor. The layout's root must carry the
 * tag the compiler gives it, "layout/<layout name>_0".
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    /** Inflates the layout and binds it; attached to parent when attachToParent is true. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                       boolean attachToParent) {
        int startChildren = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            return bindToAddedViews(parent, startChildren, layoutId);
        }
        return bind(view, layoutId);
    }

    /** Sets the activity's content view to the layout and binds it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(contentView, 0, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(ViewGroup parent, int startChildren, int layoutId) {
        if (parent.getChildCount() - startChildren != 1) {
            throw new IllegalStateException("The layout's root must be a single view to be bound");
        }
        return bind(parent.getChildAt(startChildren), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        String layoutName = root.getResources().getResourceEntryName(layoutId);
        Object tag = root.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!(tag instanceof String) || !((String) tag).startsWith("layout") || !((String) tag).endsWith("/" + layoutName + "_0")) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String word : layoutName.split("_")) {
            if (!word.isEmpty()) {
                className.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        className.append("BindingImpl");
        Class<?> bindingClass;
        try {
            bindingClass = Class.forName(className.toString());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No binding class " + className + " for layout " + layoutName, e);
        }
        try {
            return (T) bindingClass.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
        } catch (InvocationTargetException e) {
            // What the binding's constructor threw, as a direct call would have thrown it.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " has no (DataBindingComponent, View) constructor", e);
        }
    }
}
