/*
 * Builds and fills the labelled value cells of the combined-information pop-up inside a given root
 * view. bindModel looks up the header views and resets them to dashes. For a non-null filler it
 * then rebuilds every cell from the filler's label arrays into five column layouts. refreshCells
 * pushes the filler's display map into each cell, building the cells first if none exist.
 * updateHeader writes the stock name and price text, and has an effect only after bindModel has
 * found the header views.
 */
package com.cylelor.quote.colligate;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.columns.QuoteFieldFiller;
import com.cylelor.quote.columns.RepoFormatter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.DetailFieldView;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 综合信息的视图 */
public class ColligateDataView {

    public ColligateDataView(Context ctx, ViewGroup root){
          context = ctx;this.root = root;
    }

    /**
     * Used to create each DetailFieldView; root is searched for the header views and every column
     * layout on each bind.
     */
    private Context context;
    private ViewGroup root;

    //------------------------公共部分---------------------
    private TextView stockNameView;
    private TextView pricePercentView;
    //-----------------------------------------------------

    private final List<DetailFieldView> cells = new ArrayList<>();

    public void bindModel(QuoteFieldFiller filler){
        stockNameView = (TextView) root.findViewById(R.id.pop_stock_name);
        pricePercentView = (TextView) root.findViewById(R.id.pop_price_value_percent);

        // The placeholders stay until updateHeader runs, so a rebind shows dashes even for the
        // same stock.
        stockNameView.setText("--");
        pricePercentView.setText("--  --  --");

        if(filler != null){
          LinearLayout layout_detail_left = (LinearLayout) root.findViewById(R.id.colligate_data_left);
          LinearLayout layout_detail_right = (LinearLayout) root.findViewById(R.id.colligate_data_right);
          LinearLayout layout_collectte_bottom = (LinearLayout) root.findViewById(R.id.colligate_data_bottom_horizontal);
          LinearLayout layout_detail_left2 = (LinearLayout) root.findViewById(R.id.colligate_data_left2);
          LinearLayout layout_detail_right2 = (LinearLayout) root.findViewById(R.id.colligate_data_right2);


          // All five columns are emptied and cells is cleared before rebuilding, so repeated binds
          // never stack duplicate cells.
          layout_detail_left.removeAllViews();
          layout_detail_right.removeAllViews();
          layout_detail_left2.removeAllViews();
          layout_detail_right2.removeAllViews();

          layout_collectte_bottom.removeAllViews();
          // The collateral row starts hidden and is shown only for a RepoFormatter with at least
          // one collateral name.
          layout_collectte_bottom.setVisibility(LinearLayout.GONE);

          cells.clear();

          if(filler instanceof RepoFormatter){
              String []name = ((RepoFormatter) filler).getCollateralNames();
              if(name != null && name.length>0){
                  layout_collectte_bottom.setVisibility(LinearLayout.VISIBLE);
                  for(int m=0;m< name.length;m++){
                      String nameText = name[m];

                      DetailFieldView field = new DetailFieldView(context);
                      field.setLabel(nameText);

                      layout_collectte_bottom.addView(field);

                      cells.add(field);
                  }
              }
          }


          // Labels alternate between the two columns by index: for ["A","B","C"], A and C go left
          // and B goes right. Both label arrays must be non-null, since their length is read
          // directly.
          String []detailNames = filler.getDetailLabels();
          for(int i=0;i< detailNames.length;i++){
            String nameText = detailNames[i];

            if(i%2==0){
                DetailFieldView field = new DetailFieldView(context);
                field.setLabel(nameText);

                layout_detail_left.addView(field);

                cells.add(field);
            }else{
                DetailFieldView field = new DetailFieldView(context);
                field.setLabel(nameText);

                layout_detail_right.addView(field);

                cells.add(field);
            }
          }
          //--------------------------------

          String []extraNames = filler.getExtraLabels();
          // Extra labels use the same even/odd split, into the second pair of columns.
          for(int i=0;i<extraNames.length;i++){
              String nameText = extraNames[i];

              if(i%2==0){
                  DetailFieldView field = new DetailFieldView(context);
                  field.setLabel(nameText);

                  layout_detail_left2.addView(field);

                  cells.add(field);
              }else{
                  DetailFieldView field = new DetailFieldView(context);
                  field.setLabel(nameText);

                  layout_detail_right2.addView(field);

                  cells.add(field);
              }

          }

        }
    }

    public void updateHeader(StockInfo2 stock, String text, int color){
        // The header views are null until bindModel runs, and then this call does nothing. The
        // name colour comes from the theme, the price colour from the caller.
        if(stockNameView != null){
            stockNameView.setText(stock.getStockName());
            stockNameView.setTextColor(ResourceManager.getColorValue("quotationDetailPopWindowTitle"));
        }

        if(pricePercentView != null){
            pricePercentView.setText(text); pricePercentView.setTextColor(color);
        }
    }

    public void refreshCells(QuoteFieldFiller filler){
        if(filler != null){
            // An empty cell list triggers a build first. A filler with no labels leaves the list
            // empty, so such a filler is rebound on every call.
            if(cells.size() == 0){
                bindModel(filler);
            }

            HashMap<String,String> kv = filler.getDisplayValues();

            // Each cell gets the whole map and picks its own values from it.
            for(DetailFieldView item : cells){
                item.setValues(kv);
            }
        }
    }

}
