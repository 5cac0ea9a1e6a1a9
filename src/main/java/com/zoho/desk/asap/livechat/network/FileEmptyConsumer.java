/*
 * RxJava consumer that discards each value passed to it.
 */
package com.zoho.desk.asap.livechat.network;

import io.reactivex.functions.Consumer;

public final class FileEmptyConsumer implements Consumer {
    @Override
    public void accept(Object o) throws Exception {

    }
}
