/*
 * Covers publishing a purchase need. While the request runs, the send button is disabled and shows
 * a busy label; a success toast enables it again, and BackendStub records the user, title and
 * content. The second test checks the refusal of a blank field, a backend failure after the
 * passkey is replaced, and an offline click that leaves the button idle and enabled.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SendNeedDrugTest extends StubTest {

    @Test
    public void needIsPublished() {
        login("saler1", "123456");
        SendNeedDrugActivity screen = open(SendNeedDrugActivity.class);
        Button send = screen.findViewById(R.id.btn_send_sendneeddrug);
        // The title is typed with spaces around it, yet the record holds it without them, so the
        // screen trims the title before sending.
        type(screen, R.id.edt_title_sendneeddrug, " 求购阿莫西林 ");
        type(screen, R.id.edt_content_sendneeddrug, "需要100盒");
        send.performClick();
        // Read right after the click, before the looper has run the request's result.
        assertEquals("信息提交中", send.getText().toString());
        assertFalse(send.isEnabled());
        waitFor(() -> "发布成功！".equals(toast()));
        assertTrue(send.isEnabled());
        String[] need = stub.publishedNeeds().get(0);
        // Fields 0, 2 and 3 of the record are the user, the title and the content; field 1 is not
        // checked.
        assertEquals("saler1 求购阿莫西林 需要100盒", need[0] + " " + need[2] + " " + need[3]);
        screen.findViewById(R.id.btn_return_sendneeddrug).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedAndAFailureShown() {
        login("saler1", "123456");
        SendNeedDrugActivity screen = open(SendNeedDrugActivity.class);
        Button send = screen.findViewById(R.id.btn_send_sendneeddrug);
        type(screen, R.id.edt_title_sendneeddrug, "求购");
        // Content made only of spaces counts as empty and gets the same refusal as an empty field.
        type(screen, R.id.edt_content_sendneeddrug, "  ");
        send.performClick();
        assertEquals("标题或内容不能为空！", toast());
        assertTrue(send.isEnabled());
        type(screen, R.id.edt_content_sendneeddrug, "十盒");
        // The backend does not accept a passkey it never issued, so the send fails and nothing is
        // recorded.
        LoginActivity.passkey = "stale";
        // Clears the earlier refusal toast, so toast() can only return the toast from this send.
        ShadowToast.reset();
        send.performClick();
        waitFor(() -> "发布失败！".equals(toast()));
        assertTrue(stub.publishedNeeds().isEmpty());

        network(false); // nothing is sent, so the button must be usable again
        send.performClick();
        assertEquals(" 提  交 ", send.getText().toString());
        assertTrue(send.isEnabled());
    }
}
