/*
 * RxJava consumer that ignores every value it receives.
 */
package com.zoho.desk.asap.livechat.network;

import io.reactivex.functions.Consumer;

public final class EmptyConsumer implements Consumer {
    @Override
    public void accept(Object o) throws Exception {

    }
}
