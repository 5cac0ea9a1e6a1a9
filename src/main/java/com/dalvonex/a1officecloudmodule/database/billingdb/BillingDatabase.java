package com.dalvonex.a1officecloudmodule.database.billingdb;

import androidx.room.RoomDatabase;

/** The local cache of checked purchase tokens (table billing_data). */
public abstract class BillingDatabase extends RoomDatabase {
}
