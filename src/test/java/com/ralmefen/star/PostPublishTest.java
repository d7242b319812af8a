/*
 * Tests publishing a post from the community tab. openForm logs in, taps the post button of
 * PostFragment and returns the EditPostActivity it starts. The tests fill the form with menu picks
 * and typing, add pictures through addPicture and submit. A successful submit finishes the
 * activity with RESULT_SUCCESS and the saved Post in the result intent, whose pictures are
 * downloaded again to check their size and colour.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.view.activity.EditPostActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.fragment.PostFragment;
import com.ralmefen.star.view.widget.PictureSelect;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Publish a post with up to 3 pictures. */
public class PostPublishTest extends PostBase {

    private EditPostActivity openForm() throws Exception {
        MainActivity main = login();
        click(tab(main, R.id.rb_tab_graze, PostFragment.class).findViewById(R.id.btn_post));
        return next(main, EditPostActivity.class);
    }

    /**
     * Counts the items in the form's picture adapter, one for each picture added so far.
     */
    private int pictures(EditPostActivity edit) {
        return ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void publishWithCameraAndAlbumPictures() throws Exception {
        EditPostActivity edit = openForm();
        click(edit, R.id.et_category);
        pick("经验交流");
        click(edit, R.id.et_province);
        pick("北京市");
        click(edit, R.id.et_city);
        pick("北京市");
        click(edit, R.id.et_county);
        pick("海淀区");
        type(edit, R.id.et_title, "Found a cat");
        type(edit, R.id.et_content, "Grey, near the park.");
        // The 80x60 camera picture is expected back at full size, while the 2100-wide album
        // picture comes back at PictureSelect.COMPRESS_WIDTH.
        addPicture(edit, true, 80, 60);
        addPicture(edit, false, 2100, 100);
        assertEquals(2, pictures(edit));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.layout_empty).getVisibility());
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // Laying out the RecyclerView creates its children, and child 1 is the album picture whose
        // preview is opened and closed.
        list.layout(0, 0, 1080, 300);
        click(list.getChildAt(1).findViewById(R.id.image));
        ImageView preview = edit.findViewById(R.id.img_preview);
        waitFor("preview", () -> preview.getDrawable() != null);
        click(preview);
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.rl_preview).getVisibility());

        click(edit, R.id.btn_submit);
        // The submiting alert is already shown when the click returns, before the success alert
        // appears.
        assertNotNull(alert(R.string.submiting));
        confirm(R.string.operate_success);
        assertTrue(edit.isFinishing());
        assertEquals(EditPostActivity.RESULT_SUCCESS, shadowOf(edit).getResultCode());
        Post post = (Post) shadowOf(edit).getResultIntent().getSerializableExtra(EditPostActivity.EXTRA_POST);
        assertEquals("Found a cat|Grey, near the park.|经验交流|北京市北京市海淀区", post.title + "|" + post.content + "|"
                + post.category.name + "|" + post.areaName1 + post.areaName2 + post.areaName3);
        // A newly published post is not yet passed.
        assertFalse(post.passed);
        assertEquals(2, post.imgs.length);
        Bitmap photo = served(post.imgs[0]);
        // The mask 0xF0F0F0 keeps only the high four bits of each colour channel and drops alpha.
        // Pure red 0xFFFF0000 masked gives 0xf00000, so a slight colour shift from re-encoding
        // still passes.
        assertEquals("80x60 f00000", photo.getWidth() + "x" + photo.getHeight() + " "
                + Integer.toHexString(photo.getPixel(40, 30) & 0xF0F0F0));
        assertEquals(PictureSelect.COMPRESS_WIDTH, served(post.imgs[1]).getWidth());
    }

    @Test
    public void formChecksCategoryTitleContentAndPictureCount() throws Exception {
        EditPostActivity edit = openForm();
        // Checks run in the order category, title, content, and each toast names the first field
        // still missing.
        click(edit, R.id.btn_submit);
        assertEquals(string(R.string.category_not_empty), toast());
        click(edit, R.id.et_category);
        pick("车辆防盗");
        click(edit, R.id.btn_submit);
        assertEquals(string(R.string.title_not_empty), toast());
        type(edit, R.id.et_title, "Stolen bike");
        click(edit, R.id.btn_submit);
        assertEquals(string(R.string.content_not_empty), toast());

        // refusing the camera permission takes no photo
        click(edit, R.id.btn_add);
        pick(string(R.string.photo));
        // After the permission is refused, no camera intent may have started, and asked is null
        // when no activity was started at all.
        click(permissionQuestion().findViewById(R.id.btn_cancel));
        IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked == null ? null : asked.intent.getAction());

        for (int i = 0; i < 3; i++) {
            // Three pictures fill the form, so a fourth tap on btn_add shows the limit toast and
            // opens no menu.
            addPicture(edit, true, 40, 40);
        }
        assertEquals(3, pictures(edit));
        click(edit, R.id.btn_add);
        assertEquals(string(R.string.picture_max_limit), toast());
        assertFalse(menuShowing());
    }

    @Test
    public void expiredTicketOnSubmitAsksToLogInAgain() throws Exception {
        EditPostActivity edit = openForm();
        click(edit, R.id.et_category);
        pick("车辆防盗");
        type(edit, R.id.et_title, "Stolen bike");
        type(edit, R.id.et_content, "Red, with a basket.");
        // Tickets expire only after the form is filled, so the submit request fails, the re-login
        // alert appears and the form stays open.
        server.expireTickets();
        click(edit, R.id.btn_submit);
        waitFor("re-login", () -> alert(R.string.sure_re_login) != null);
        assertFalse(edit.isFinishing());
    }
}
