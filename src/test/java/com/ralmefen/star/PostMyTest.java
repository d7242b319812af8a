/*
 * Tests the user's own post list, reached from the My tab. openMyPosts logs in, opens
 * MyPostListActivity, waits for the rows TIPS then CAR and leaves the mine and list fields set for
 * the test. An edit goes through EditPostActivity: its result intent carries the updated Post,
 * whose pictures are fetched back with served(), and returnResult passes the result to the list.
 * call() changes data on the backend apart from the app, to test paging past the first page and a
 * delete that the server refuses.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.view.activity.EditPostActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.MyPostListActivity;
import com.ralmefen.star.view.activity.PostDetailActivity;
import com.ralmefen.star.view.fragment.MyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.Test;

/** List and search my posts, edit my post (with and without pictures), delete my post. */
public class PostMyTest extends PostBase {
    /**
     * In a fresh list TIPS is row 1 and CAR row 2, since row 0 is the header.
     */
    private static final String TIPS = "Battery tips";
    private static final String CAR = "Car stolen in Chaoyang";

    private MyPostListActivity mine;
    private ListView list;

    private void openMyPosts() throws Exception {
        MainActivity main = login();
        click(tab(main, R.id.rb_tab_my, MyFragment.class).findViewById(R.id.tv_post));
        mine = next(main, MyPostListActivity.class);
        list = mine.findViewById(R.id.lv_list);
        expectRows(list, TIPS, CAR);
    }

    @Test
    public void listSearchAndPageMyPosts() throws Exception {
        openMyPosts();
        // Status texts follow the row order: TIPS has passed and CAR is under review.
        assertEquals(Arrays.asList(string(R.string.passed), string(R.string.reviewing)), texts(list, R.id.tv_status));
        type(mine, R.id.et_search, "Car");
        click(mine, R.id.iv_search);
        expectRows(list, CAR);
        tapRow(list, 1);
        PostDetailActivity post = next(mine, PostDetailActivity.class);
        waitFor("post shown", () -> text(post, R.id.et_title).equals(CAR));

        // 9 more posts: a first page of 10, then one more on pulling up, then no more requests
        for (int i = 1; i <= 9; i++) {
            // Each call publishes a post on the backend as the same user, bringing the total to
            // 11: TIPS, CAR and nine notes.
            call("post/release?categoryId=4100&content=x&title=Note" + i);
        }
        // An empty search reloads the whole list instead of the CAR-only result.
        type(mine, R.id.et_search, "");
        click(mine, R.id.iv_search);
        // The first page holds 10 rows, and loading more appends the 11th, CAR, which is last.
        waitFor("first page", () -> texts(list, R.id.tv_title).size() == 10);
        SmartRefreshLayout refresh = mine.findViewById(R.id.layout_refresh);
        refresh.autoLoadMore();
        waitFor("second page", () -> texts(list, R.id.tv_title).size() == 11);
        assertEquals(CAR, texts(list, R.id.tv_title).get(10));
        // After the pause, a further load-more must add no row and must not leave the layout
        // loading, which shows that no third page is requested.
        idle(2000);
        refresh.autoLoadMore();
        idle(500);
        assertEquals(11, texts(list, R.id.tv_title).size());
        assertFalse(refresh.isLoading());
    }

    @Test
    public void editContentAndPicturesOfMyPost() throws Exception {
        openMyPosts();
        // Row 2 is CAR, which has two pictures, and while it is edited its title and category
        // fields are disabled.
        click(row(list, 2).findViewById(R.id.btn_update));
        EditPostActivity edit = next(mine, EditPostActivity.class);
        assertEquals("车辆防盗|北京市|朝阳区|" + CAR + "|" + string(R.string.update), text(edit, R.id.et_category) + "|"
                + text(edit, R.id.et_city) + "|" + text(edit, R.id.et_county) + "|" + text(edit, R.id.et_title) + "|"
                + text(edit, R.id.btn_submit));
        assertFalse(edit.findViewById(R.id.et_title).isEnabled() || edit.findViewById(R.id.et_category).isEnabled());
        RecyclerView pictures = edit.findViewById(R.id.recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());

        // Empty content is refused first, and adding an 80x60 photo then fills the three picture
        // slots, so btn_add only shows the picture_max_limit toast.
        type(edit, R.id.et_content, "");
        click(edit, R.id.btn_submit);
        assertEquals(string(R.string.content_not_empty), toast());
        addPicture(edit, true, 80, 60);
        click(edit, R.id.btn_add);
        assertEquals(string(R.string.picture_max_limit), toast());

        // The layout call creates the RecyclerView's children so that child 0, the first picture,
        // can have its close button tapped, which brings the count back to 2.
        pictures.layout(0, 0, 1080, 300);
        click(pictures.getChildAt(0).findViewById(R.id.btn_close));
        assertEquals(2, pictures.getAdapter().getItemCount());
        type(edit, R.id.et_content, "Found it.");
        click(edit, R.id.btn_submit);
        confirm(R.string.operate_success);
        // With the first picture removed, car-2.png moves to index 0 and the new 80-wide photo
        // follows it, as its served copy shows.
        Post updated = (Post) shadowOf(edit).getResultIntent().getSerializableExtra(EditPostActivity.EXTRA_POST);
        assertEquals("car-2.png", updated.imgs[0].filename);
        Bitmap photo = served(updated.imgs[1]);
        assertEquals(80, photo.getWidth());
        returnResult(edit, mine);

        // Reopening CAR shows the saved content and exactly two picture slots, img2 visible and
        // img3 not.
        tapRow(list, 2);
        PostDetailActivity post = next(mine, PostDetailActivity.class);
        waitFor("post shown", () -> text(post, R.id.tv_content).equals("Found it."));
        assertEquals(View.VISIBLE, post.findViewById(R.id.img2).getVisibility());
        assertEquals(View.INVISIBLE, post.findViewById(R.id.img3).getVisibility());
    }

    @Test
    public void editMyPostThatHasNoPictures() throws Exception {
        openMyPosts();
        // Row 1 is TIPS. The first edit changes only its content, and a second edit of the same
        // row adds a 40x30 photo, which the backend serves back 40 wide.
        click(row(list, 1).findViewById(R.id.btn_update));
        EditPostActivity edit = next(mine, EditPostActivity.class);
        type(edit, R.id.et_content, "Charge it weekly.");
        click(edit, R.id.btn_submit);
        confirm(R.string.operate_success);
        Post updated = (Post) shadowOf(edit).getResultIntent().getSerializableExtra(EditPostActivity.EXTRA_POST);
        assertEquals("Charge it weekly.", updated.content);
        returnResult(edit, mine);

        click(row(list, 1).findViewById(R.id.btn_update));
        EditPostActivity again = next(mine, EditPostActivity.class);
        addPicture(again, true, 40, 30);
        type(again, R.id.et_content, "See the photo.");
        click(again, R.id.btn_submit);
        confirm(R.string.operate_success);
        updated = (Post) shadowOf(again).getResultIntent().getSerializableExtra(EditPostActivity.EXTRA_POST);
        assertEquals("See the photo.", updated.content);
        assertEquals(40, served(updated.imgs[0]).getWidth());
    }

    @Test
    public void deleteMyPostAfterConfirming() throws Exception {
        openMyPosts();
        // The first delete is cancelled in the sure_delete alert and the row stays. The second is
        // confirmed, and after the success alert only CAR is left.
        click(row(list, 1).findViewById(R.id.btn_delete));
        click(alert(R.string.sure_delete).findViewById(R.id.cancel_button));
        click(row(list, 1).findViewById(R.id.btn_delete));
        confirm(R.string.sure_delete);
        confirm(R.string.operate_success);
        expectRows(list, CAR);

        // deleted meanwhile elsewhere: the server's answer is shown and the row stays
        call("post/delete?postId=12702");
        click(row(list, 1).findViewById(R.id.btn_delete));
        confirm(R.string.sure_delete);
        // The failure arrives after the request returns, so the test waits for the server's
        // message as a toast.
        waitFor("failure shown", () -> "Not found".equals(toast()));
        expectRows(list, CAR);
    }
}
