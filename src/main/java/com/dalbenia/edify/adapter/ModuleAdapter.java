/*
 * Lists modules, one row per module: the module's name over a grid of its menus. On each bind, the
 * row's grid gets a new MenuGridAdapter built from that module's menus. The MoveToMenu callback is
 * passed to it unchanged.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.MoveToMenu;
import com.dalbenia.edify.model.MenuModelClass;
import com.dalbenia.edify.model.ModuleModelClass;

import java.util.ArrayList;

/**
 * the home menu: one row a module, its name over a grid of its menus
 */
public class ModuleAdapter extends BaseAdapter {

    public Context mContext;
    public Activity mActivity;
    public ArrayList<ModuleModelClass> mModules;
    public MoveToMenu mMoveToMenu;

    public ModuleAdapter(Context context, Activity activity, ArrayList<ModuleModelClass> modules, MoveToMenu moveToMenu) {
        mContext = context;
        mActivity = activity;
        mModules = modules;
        mMoveToMenu = moveToMenu;
    }

    @Override
    public int getCount() {
        return mModules.size();
    }

    @Override
    public Object getItem(int position) {
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled row is refilled in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_module, parent, false);
        }
        ModuleModelClass module = mModules.get(position);
        ((TextView) convertView.findViewById(R.id.txv_module_name)).setText(module.getModule());
        // A module with null menus shows an empty grid, not a failure.
        ArrayList<MenuModelClass> menus = module.getMenus() != null ? module.getMenus() : new ArrayList<>();
        ((GridView) convertView.findViewById(R.id.grd_menus)).setAdapter(new MenuGridAdapter(mContext, mActivity, menus, mMoveToMenu));
        return convertView;
    }
}
