/*
 * Shows one level of a nested menu tree. onCreate follows the index path from the extras down the
 * full list and lists that level's titles under a title bar. Tapping an entry with children
 * restarts this page from a copy of the same intent, with the path extended by that entry's
 * position and its title as the new title. Other entries go to ActivityRouter by id, with the
 * title passed as "title".
 */
package com.cylelor.trade.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.wellebex.winner.config.menu.MenuConfig;
import com.wellebex.winner.helper.ActivityRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page listing one level of the trade menu. Extras: "titleName", "list" (the menu items),
 * "positions" (the path of child indexes from the list down to the level shown). An entry with
 * children opens the next level here; any other opens its page.
 */
public class TradeListPageActivity extends BaseTradeActivity implements AdapterView.OnItemClickListener {
    private final List<MenuConfig.MenuItem> entries = new ArrayList<>();
    /**
     * An empty path means the top level of the list.
     */
    private int[] positions = new int[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int[] path = intent.getIntArrayExtra("positions");
        if (path != null) {
            positions = path;
        }
        // The list is read as a plain Object, so a missing or wrong-typed extra gives an empty
        // page instead of a cast failure.
        entries.addAll(levelAt(intent.getExtras() == null ? null : intent.getExtras().get("list"), positions));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle(intent.getStringExtra("titleName"));
        root.addView(titleView);
        List<String> titles = new ArrayList<>();
        for (MenuConfig.MenuItem entry : entries) {
            titles.add(entry.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list fill whatever the title view leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private static List<MenuConfig.MenuItem> levelAt(Object list, int[] path) {
        List<MenuConfig.MenuItem> level = new ArrayList<>();
        // Top-level items that are not MenuItems are skipped, which shifts the indexes of the
        // rest; the first path step is read against this filtered level.
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                if (o instanceof MenuConfig.MenuItem) {
                    level.add((MenuConfig.MenuItem) o);
                }
            }
        }
        for (int index : path) {
            // Any step that is out of range or has no children ends in an empty level, e.g. path
            // [3] on a 2-item list.
            if (index < 0 || index >= level.size() || level.get(index).getChildren() == null) {
                return new ArrayList<>();
            }
            level = level.get(index).getChildren();
        }
        return level;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuConfig.MenuItem entry = entries.get(position);
        // An empty child list counts as a leaf and opens the entry's page.
        if (entry.getChildren() != null && !entry.getChildren().isEmpty()) {
            // Example: at path [1], tapping row 0 gives [1, 0] for the next page; this page's
            // array is copied, not changed.
            int[] next = Arrays.copyOf(positions, positions.length + 1);
            next[positions.length] = position;
            // Copying the current intent keeps the "list" extra and the target class, so the next
            // page rebuilds from the same tree.
            Intent intent = new Intent(getIntent());
            intent.putExtra("positions", next);
            intent.putExtra("titleName", entry.getTitle());
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("title", entry.getTitle());
            ActivityRouter.open(this, entry.getId(), intent);
        }
    }
}
