package com.obtalor.oneroof.advantage;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.obtalor.oneroof.advantage.receiver.MessageService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * MyApplication as the tests and the start command run it. Android hands a bound local service's
 * binder to the connection and creates a started service; Robolectric does neither by itself, so
 * this does it for MessageService around MyApplication's own start.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MessageService.class), service.get().onBind(null));
        super.onCreate();
        service.create();
    }
}
