/*
 * Tests of the community tab of MainActivity under Robolectric. community() logs in, opens the
 * PostFragment tab and stores its root view and list in the posts and list fields, so every test
 * calls it before using label() or the list helpers. The tests then use the fragment's segments,
 * search field, category and area menus and pull-to-refresh, and check the rows, labels and toasts
 * that follow. Tapping a row opens PostDetailActivity, where they check the fields, the
 * disclaimer, the picture slots and the preview layer.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.PostDetailActivity;
import com.ralmefen.star.view.fragment.PostFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Browse, filter and search the community posts; read a post. */
public class PostBrowseTest extends PostBase {
    /**
     * DOG and TIPS are the titles of the two user posts in the unfiltered list, in that order, and
     * every reset of the filters is expected to bring back exactly this order.
     */
    private static final String DOG = "寻找走失的金毛";
    private static final String TIPS = "Battery tips";

    /**
     * Both fields are null until community() runs, so each test starts with community().
     */
    private View posts;
    private ListView list;

    private MainActivity community() throws Exception {
        MainActivity main = login();
        posts = tab(main, R.id.rb_tab_graze, PostFragment.class);
        list = posts.findViewById(R.id.lv_list);
        return main;
    }

    /**
     * Reads the text a filter button or field in the fragment shows now, such as the label of an
     * area button after a menu pick.
     */
    private String label(int id) {
        return ((TextView) posts.findViewById(id)).getText().toString();
    }

    @Test
    public void browseUserAndSystemPostsAndSearch() throws Exception {
        community();
        expectRows(list, DOG, TIPS);
        assertEquals(Arrays.asList("寻人寻宠", "经验交流"), texts(list, R.id.tv_category));
        assertEquals(Arrays.asList("北京市北京市海淀区", string(R.string.all_area)), texts(list, R.id.tv_area));
        // Earlier toasts are cleared so the wait below can only match the toast shown by this
        // refresh.
        ShadowToast.reset();
        ((SmartRefreshLayout) posts.findViewById(R.id.layout_refresh)).autoRefresh();
        waitFor("refreshed", () -> ShadowToast.showedToast(string(R.string.data_update_success)));

        // Segment 1 lists system posts and hides the filter bar and post button, and segment 0
        // brings back the user posts in the same order.
        segment(posts, 1);
        expectRows(list, "系统维护通知", "新品上市：N4G 5000mAh");
        assertEquals(View.GONE, posts.findViewById(R.id.ll_select).getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.btn_post).getVisibility());
        segment(posts, 0);
        expectRows(list, DOG, TIPS);

        ((TextView) posts.findViewById(R.id.et_title)).setText("Battery");
        // A search on the title text "Battery" keeps only TIPS, and reset both restores the two
        // rows and empties the title field.
        click(posts.findViewById(R.id.btn_search));
        expectRows(list, TIPS);
        click(posts.findViewById(R.id.btn_reset));
        expectRows(list, DOG, TIPS);
        assertEquals("", label(R.id.et_title));
    }

    @Test
    public void filterByCategoryAndArea() throws Exception {
        community();
        click(posts.findViewById(R.id.brb_category));
        pick("经验交流");
        expectRows(list, TIPS);
        click(posts.findViewById(R.id.brb_category));
        pick(string(R.string.all));
        expectRows(list, DOG, TIPS);

        // Picking a province narrows the list to DOG, and the county picked after it matches no
        // post, so the test waits for the empty view instead of for rows.
        click(posts.findViewById(R.id.brb_province));
        pick("北京市");
        expectRows(list, DOG);
        click(posts.findViewById(R.id.brb_city));
        pick("北京市");
        click(posts.findViewById(R.id.brb_county));
        pick("朝阳区");
        waitFor("empty page", () -> posts.findViewById(R.id.tv_empty).isShown());
        assertEquals("北京市|北京市|朝阳区", label(R.id.brb_province) + "|" + label(R.id.brb_city) + "|" + label(R.id.brb_county));
        // a new province clears city and county
        click(posts.findViewById(R.id.brb_province));
        pick("北京市");
        expectRows(list, DOG);
        assertEquals(string(R.string.all), label(R.id.brb_county));
        click(posts.findViewById(R.id.btn_reset));
        expectRows(list, DOG, TIPS);
        assertEquals(string(R.string.province), label(R.id.brb_province));
    }

    @Test
    public void cityNeedsProvinceAndCountyNeedsCity() throws Exception {
        community();
        expectRows(list, DOG, TIPS);
        // With no province chosen, neither the city nor the county button opens a menu, and after
        // a province is picked the county button still opens none until a city is chosen.
        click(posts.findViewById(R.id.brb_city));
        click(posts.findViewById(R.id.brb_county));
        assertFalse(menuShowing());
        click(posts.findViewById(R.id.brb_province));
        pick("北京市");
        click(posts.findViewById(R.id.brb_county));
        assertFalse(menuShowing());
    }

    @Test
    public void readPostAndEnlargeItsPicture() throws Exception {
        MainActivity main = community();
        expectRows(list, DOG, TIPS);
        // Row 0 is the list header, so row 1 is DOG.
        tapRow(list, 1);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        waitFor("post shown", () -> text(post, R.id.et_title).equals(DOG));
        assertEquals("寻人寻宠", text(post, R.id.et_category));
        assertEquals("北京市北京市海淀区", text(post, R.id.et_area));
        assertTrue(text(post, R.id.tv_content).startsWith("6月1日"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_disclaimer).getVisibility());
        // DOG has a single picture, so img2 stays INVISIBLE while img1 gets its drawable later,
        // which is why the test waits.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.img2).getVisibility());
        ImageView img = post.findViewById(R.id.img1);
        waitFor("picture", () -> img.getDrawable() != null);

        // Tapping the thumbnail makes the preview layer VISIBLE, and tapping the enlarged picture
        // sets it back to INVISIBLE rather than GONE.
        click(img);
        ImageView preview = post.findViewById(R.id.img_preview);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_preview).getVisibility());
        waitFor("preview", () -> preview.getDrawable() != null);
        click(preview);
        assertEquals(View.INVISIBLE, post.findViewById(R.id.rl_preview).getVisibility());
    }

    @Test
    public void systemPostWithoutAreaHidesTheDisclaimer() throws Exception {
        MainActivity main = community();
        expectRows(list, DOG, TIPS);
        segment(posts, 1);
        expectRows(list, "系统维护通知", "新品上市：N4G 5000mAh");
        tapRow(list, 1);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        waitFor("post shown", () -> text(post, R.id.et_title).equals("系统维护通知"));
        // A system post without an area shows the all_area text, hides the disclaimer entirely
        // with GONE and leaves img1 INVISIBLE because it has no picture.
        assertEquals(string(R.string.all_area), text(post, R.id.et_area));
        assertEquals(View.GONE, post.findViewById(R.id.ll_disclaimer).getVisibility());
        assertEquals(View.INVISIBLE, post.findViewById(R.id.img1).getVisibility());
    }

    @Test
    public void expiredTicketAsksToLogInAgain() throws Exception {
        MainActivity main = community();
        expectRows(list, DOG, TIPS);
        // Tickets expire after the list has loaded, so the list still shows its rows, and the
        // first request made by the detail screen of row 2 (TIPS) brings up the re-login alert.
        server.expireTickets();
        tapRow(list, 2);
        PostDetailActivity post = next(main, PostDetailActivity.class);
        confirm(R.string.sure_re_login);
        LoginActivity login = next(post, LoginActivity.class);
        // getIntExtra falls back to 0, so reading 4 proves that the app passed this login_type
        // extra.
        assertEquals(4, login.getIntent().getIntExtra("login_type", 0));
    }
}
