/*
 * Feeds a list view with one card per Demo, showing the Demo's name, a background colour, and its
 * count repeated in eight text fields. The constructor keeps the caller's list rather than a copy,
 * so its size sets getCount. getView builds every row from scratch and stores that row's views in
 * shared fields.
 */
package com.white.developer.idcardwallet;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adaptor extends BaseAdapter {
    Adaptor adaptor;
    ArrayList<Demo> arrayList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * These are reassigned on every getView call, so they point only at the most recently built
     * row.
     */
    TextView txtnum1, txtnum2, txtnum3, txtnum4, txtnum5, txtnum6, txtnum7, txtnum8, txtname;
    CardView cardView;

    public Adaptor(Context context, ArrayList<Demo> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself boxed as an Integer, not the Demo; read arrayList to get the
        // record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view passed in is ignored, and a new row is inflated from activity_main
        // each time.
        view = inflater.inflate(R.layout.activity_main, viewGroup, false);
        txtnum1 = (TextView) view.findViewById(R.id.txtnum1);
        txtnum2 = (TextView) view.findViewById(R.id.txtnum2);
        txtnum3 = (TextView) view.findViewById(R.id.txtnum3);
        txtnum4 = (TextView) view.findViewById(R.id.txtnum4);
        txtnum5 = (TextView) view.findViewById(R.id.txtnum5);
        txtnum6 = (TextView) view.findViewById(R.id.txtnum6);
        txtnum7 = (TextView) view.findViewById(R.id.txtnum7);
        txtnum8 = (TextView) view.findViewById(R.id.txtnum8);
        cardView = (CardView) view.findViewById(R.id.card_view);
        txtname = (TextView) view.findViewById(R.id.txtname);
        txtname.setText(arrayList.get(i).getName());
        // getColorname must be a colour resource id, since Resources.getColor resolves it.
        cardView.setCardBackgroundColor(context.getResources().getColor(arrayList.get(i).getColorname()));
        // Prefixing "" turns the count into text. Passing a bare int to setText would be read as a
        // string resource id.
        txtnum1.setText("" + arrayList.get(i).getCount());
        txtnum2.setText("" + arrayList.get(i).getCount());
        txtnum3.setText("" + arrayList.get(i).getCount());
        txtnum4.setText("" + arrayList.get(i).getCount());
        txtnum5.setText("" + arrayList.get(i).getCount());
        txtnum6.setText("" + arrayList.get(i).getCount());
        txtnum7.setText("" + arrayList.get(i).getCount());
        txtnum8.setText("" + arrayList.get(i).getCount());

        return view;
    }
}
