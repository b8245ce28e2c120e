/*
 * Robolectric tests of the system message list against the test server. open() logs in, launches
 * the list screen and waits until the adapter's data holds three rows, which the tests then read
 * straight from that list. Row taps go through tapRow, which lays the RecyclerView out by hand so
 * view holders exist. Toolbar actions go through menu(), which reads the screen's private
 * popupMenu field. Server state is checked through server.db() after each action.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.bean.SystemMessageBean;
import com.obtalor.oneroof.advantage.activity.SystemMessage;
import com.obtalor.oneroof.advantage.activity.SystemMessageDetails;
import com.obtalor.uikit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** System messages and their details. */
public class SystemMessageTest extends AppTestBase {

    private SystemMessage screen;
    /**
     * The list returned by the adapter's getData(), read in place by the waits in the tests.
     */
    private List<SystemMessageBean> rows;
    private RecyclerView list;

    @SuppressWarnings("unchecked")
    private void open() {
        loginAsDemoAgent();
        screen = launch(SystemMessage.class, new Intent());
        list = screen.findViewById(R.id.recyclerView);
        rows = (List<SystemMessageBean>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Three messages are expected for the demo agent; nothing reads or taps rows until they
        // have loaded.
        waitFor("messages", () -> rows.size() == 3);
    }

    private void tapRow(int position) {
        idle();
        // An explicit measure and a 720 by 1280 layout make the RecyclerView bind its rows.
        // findViewHolderForAdapterPosition then has a holder whose item view can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the toolbar's popup menu and picks an item of it. */
    private void menu(int item) throws Exception {
        screen.findViewById(R.id.toolbar_common_tv_right).performClick();
        // The popup is a private field of SystemMessage and is read by reflection. The chosen item
        // is passed straight to onMenuItemClick instead of being clicked inside the popup.
        Field field = SystemMessage.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        PopupMenu popup = (PopupMenu) field.get(screen);
        screen.onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void tapOpensDetailsAndMarksTheRowRead() {
        open();
        SystemMessageBean first = rows.get(0);
        tapRow(0);
        // The tapped row's bean is already marked read locally before the details screen is
        // checked.
        assertTrue(first.is_read());
        SystemMessageDetails details = follow(screen, SystemMessageDetails.class);
        // The content text arrives later, so the test waits until it matches the row's message;
        // the title is compared only once.
        waitFor("details", () -> first.getMessage().equals(((TextView) details.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals(first.getSubject(), ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void markAllReadThenDeleteTheSelectedOnes() throws Exception {
        open();
        menu(R.id.action_read_all);
        // Reads the server's stored messages as JSON text, so no entry may still carry is_read
        // false.
        waitFor("all read on the server", () -> !server.db().all("messages").toString().contains("\"is_read\":false"));
        waitFor("list reloaded read", () -> rows.stream().allMatch(SystemMessageBean::is_read));

        menu(R.id.action_edit);
        // In edit mode the toolbar's right text becomes done. The taps on rows 0 and 1 then select
        // those rows for deletion, which the saved id of row 2 verifies.
        assertEquals(screen.getString(R.string.done), ((TextView) screen.findViewById(R.id.toolbar_common_tv_right)).getText().toString());
        String kept = rows.get(2).getId();
        tapRow(0);
        tapRow(1);
        // Deleting asks for confirmation, and the latest dialog's positive button confirms it.
        screen.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("two deleted", () -> server.db().all("messages").size() == 1);
        // Only the third message, whose id was saved before the taps, may remain on the server.
        assertEquals(kept, server.db().all("messages").get(0).get("id").getAsString());
        waitFor("list reloaded", () -> rows.size() == 1);
    }
}
