/*
 * Feeds an autocomplete view with a list of strings, reusing each inflated row and its text view
 * through a holder stored in the row's tag.
 */
package com.cynorix.ewavemobile.delta.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Autocomplete list of strings. The count, items and row text come from the inherited list, which
 * the inherited filter narrows to what was typed.
 */
public class AutoCompSearchAdapter extends ArrayAdapter<String>
{

  private int mRowIdResource;
  private ArrayList mData;
  private Context mContext;

  public AutoCompSearchAdapter(Context context, int resource, ArrayList objects)
  {
    super(context, resource, objects);
    mContext = context;
    mRowIdResource = resource;
    mData = objects;
  }

  @Override
  public int getCount()
  {
    return super.getCount();
  }

  @Override
  public String getItem(int position)
  {
    return super.getItem(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {

    // A new row is inflated only when there is none to recycle. Its holder is stored in the tag,
    // so later binds skip findViewById.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(mContext).inflate(mRowIdResource, parent, false);
      convertView.setTag(new Handler(convertView));
    }

    Handler holder = (Handler) convertView.getTag();
    // getItem reads the inherited, possibly filtered list, so the text matches the narrowed
    // results and not the original list.
    holder.tv_name.setText(getItem(position));


    return convertView;

  }

  private class Handler
  {
    public TextView tv_name;

    public Handler(View view)
    {
      // The row layout must contain a TextView with the platform id text1, or tv_name will be
      // null.
      tv_name = (TextView) view.findViewById(android.R.id.text1);
    }
  }
}
