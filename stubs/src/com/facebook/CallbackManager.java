// Stand-in for the Facebook SDK's CallbackManager: routes an activity result to the callback
// registered for its request code (LoginManager registers for LoginManager.REQUEST_CODE).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    /** Returns true when a callback was registered for requestCode and handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A handler of the results for one request code. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Registers handler for requestCode (as done by LoginManager.registerCallback). */
    void registerCallback(int requestCode, ResultHandler handler);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
