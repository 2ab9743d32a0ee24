/*
 * Shows the activity_main layout with a GridView bound to an Adaptor, and looks up the eight count
 * labels without writing to them.
 */
package com.white.developer.idcardwallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    String name;
    GridView gridView;
    Adaptor adaptor;
    ArrayList<Demo> arrayList;
    TextView txtnum1, txtnum2, txtnum3, txtnum4, txtnum5, txtnum6, txtnum7, txtnum8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gridView = (GridView) findViewById(R.id.gridview1);
        txtnum1 = (TextView) findViewById(R.id.txtnum1);
        txtnum2 = (TextView) findViewById(R.id.txtnum2);
        txtnum3 = (TextView) findViewById(R.id.txtnum3);
        txtnum4 = (TextView) findViewById(R.id.txtnum4);
        txtnum5 = (TextView) findViewById(R.id.txtnum5);
        txtnum6 = (TextView) findViewById(R.id.txtnum6);
        txtnum7 = (TextView) findViewById(R.id.txtnum7);
        txtnum8 = (TextView) findViewById(R.id.txtnum8);

        // Nothing in this class adds entries, so the adaptor is handed an empty list.
        arrayList = new ArrayList<>();

        // The adaptor gets the same list object, so items added to arrayList later would reach the
        // grid only if the adaptor is notified.
        adaptor = new Adaptor(MainActivity.this, arrayList);
        gridView.setAdapter(adaptor);

    }
}
