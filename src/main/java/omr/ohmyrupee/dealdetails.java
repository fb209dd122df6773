/*
 * Shows one deal's title, HTML description and image, read from a local SQLite table by the
 * position given in the fragment arguments. If no row matches or the lookup fails, the view keeps
 * empty text and a default image URL. The host activity's action bar title is set from the title's
 * first words.
 */
package omr.ohmyrupee;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class dealdetails extends Fragment {
    public Deals main;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The host activity must be a Deals, or this cast throws.
        main=(Deals)getActivity();
        View v= inflater.inflate(R.layout.dealdetails,container, false);
        int position=getArguments().getInt("Position");
        TextView dt=(TextView) v.findViewById(R.id.dealtitle);
        TextView dd=(TextView) v.findViewById(R.id.descriptiondeal);
        String t="";
        String d="";
        String i="http://www.dealsite.example/images/deals-default.png";
        try{
            SQLiteDatabase db=main.openOrCreateDatabase("Deals", Context.MODE_PRIVATE,null);
            // Creating the table first makes a query on a fresh database return no rows instead of
            // failing.
            db.execSQL("create table if not exists Info(position int,title varchar(100000),description varchar(100000),ago varchar(500),img varchar(100000))");
            Cursor c=db.rawQuery("Select * from Info where position='"+position+"'",null);
            // Only the first matching row is read; indexes 1, 2 and 4 follow the column order of
            // the create statement.
            if (c.moveToNext()){
                t=c.getString(1);
                d=c.getString(2);
                i=c.getString(4);
            }
            c.close();
            db.close();
            System.out.println("Details Fetched");
        }catch (Exception ex){
            System.err.println(ex.getMessage());
        }
        // Action bar title: up to the first three words of the deal title
        String[] tt=t.split(" ");
        String st="";
        // For example, "Flat 50% off shoes" gives "Flat 50% off". An empty title gives one empty
        // word, so the title is blank, while a title of only spaces splits to an empty array.
        if (tt.length==1)
        {
            if(tt[0].equals("null"))
                st+="OhMyRupee";
            else
            st+=tt[0];
        }else if (tt.length==2){
            st+=tt[0]+" "+tt[1];
        }else if(tt.length>=3){
            st+=tt[0]+" "+tt[1]+" "+tt[2];
        }else {
            st+="OhmyRupee";
        }
        main.getSupportActionBar().setTitle(st);
        dt.setText(t);
        // This makes links in the HTML description clickable.
        dd.setMovementMethod(LinkMovementMethod.getInstance());
        dd.setText(Html.fromHtml(d));
        ImageView image = (ImageView) v.findViewById(R.id.imageView);
        // If the image fails to load, the error drawable is shown instead.
        Picasso.with(main.getApplicationContext())
                .load(i)
                .error(R.drawable.ic_ic_error_24px)
                .into(image);
        return v;
    }
}
