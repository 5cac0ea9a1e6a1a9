/*
 * Exercises the app's Retrofit service interfaces against a local backend that is started once per
 * test instance and stopped after each test. Uploads are checked by downloading the returned link
 * with plain OkHttp and by looking at what the server stored. The subscription calls save login
 * and plan records and then query status from both the app's interface and the a1pass module's.
 */
package com.dalvonex.a1officecloudmodule.retrofit

import com.selrivio.subs_module.model.SaveUserLoginDetails
import com.selrivio.subs_module.model.SaveUserPlanDetails
import com.selrivio.subs_module.model.SyncPuchaseDetails
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import restbackend.RestBackendServer

/** The REST interfaces, built by the app's RetrofitClient, against the backend on loopback. */
class RestApiTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and an empty set
     * of stored files.
     */
    private val server = RestBackendServer().start()

    @Before
    fun pointAtServer() {
        // RetrofitClient.baseUrl is global and is set before any create() call in the tests, so
        // every service built afterwards talks to this server.
        RetrofitClient.baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    private fun text(value: String) = value.toRequestBody("text/plain".toMediaType())
    /**
     * Every upload goes in the multipart field named "file" with a PDF media type.
     */
    private fun filePart(name: String, body: String) =
        MultipartBody.Part.createFormData("file", name, body.toRequestBody("application/pdf".toMediaType()))

    private fun download(link: String) =
        OkHttpClient().newCall(Request.Builder().url(link).build()).execute().body!!.string()

    @Test
    fun fileShareUploadGivesALinkThatServesTheFile() = runBlocking {
        val api = RetrofitClient.create(RestServices::class.java)
        // The legacy variant returns a Call that is executed synchronously; uploadFileForEdit
        // below is a suspend function, which is why the test runs in runBlocking.
        val legacy = api.uploadFileForEditLegacy("Bearer u1", text("android"), text("share"), text("false"),
            text("Doc Reader"), text("1.0"), text("share"), filePart("a.pdf", "first")).execute()
        assertEquals("first", download(legacy.body()!!.link!!))
        val suspended = api.uploadFileForEdit("Bearer u1", text("android"), text("edit"), text("false"),
            text("Doc Reader"), text("1.0"), text("edit"), filePart("b.pdf", "second"))
        assertEquals("second", download(suspended.body()!!.link!!))
        val tools = api.uploadFileToServer("u1", filePart("c.pdf", "third")).execute()
        assertEquals("third", download(tools.body()!!.link!!))
        // The uid passed to uploadFileToServer is stored with the file as the "uid" field.
        assertEquals("u1", server.files[tools.body()!!.fileId]!!.fields["uid"])
        // without the authorization header the upload is refused and nothing is stored
        val refused = api.uploadFileForEditLegacy("", text("android"), text("share"), text("false"),
            text("Doc Reader"), text("1.0"), text("share"), filePart("d.pdf", "fourth")).execute()
        assertEquals(401, refused.code())
        // The refused upload adds nothing, so only the three accepted files remain.
        assertEquals(3, server.files.size)
    }

    @Test
    fun purchaseTokenCheckAnswersUnpaid() {
        val status = RetrofitClient.create(RestServices::class.java)
            .getBillingStatus("token-1", "com.dalvonex.docreadermain").execute().body()!!
        assertFalse(status.isPremium)
        assertFalse(status.removeAdsPremium)
        assertEquals("UNPAID", status.purchaseStatus)
    }

    @Test
    fun a1PassKeepsLoginAndPurchaseRecordsAndAnswersStatusFromThem() = runBlocking {
        val api = RetrofitClient.create(com.renladex.RestInterface::class.java)
        assertTrue(api.saveUserLoginDetails(SaveUserLoginDetails("a@b.c", "IN", "INR", "app", "dev-1", null)).isSuccessful)
        val plan = SaveUserPlanDetails("yearly", "IN", "INR", "app", "dev-1", "GPA.1", null, amount = 9.99, purchasedAt = 1L)
        assertEquals("purchase saved", api.saveUserPlanDetails(plan).body()!!.message)
        // the plan carries no e-mail: it is found through the login of its device
        val status = api.getSubscriptionStatus("a@b.c").body()!!
        assertEquals("yearly", status.subscriptions!!.single().productId)
        assertFalse(status.a1PassActive)
        // A purchase token that was never saved cannot be synced and gets 404.
        assertEquals(404, api.syncPurchaseDetails(SyncPuchaseDetails("GPA.unknown", "dev-2")).code())
        assertTrue(api.sendUserOrderDetails("GPA.1", "1.0", "en", "a@b.c").execute().isSuccessful)
        // the a1pass module's interface reads the same records
        val a1pass = RetrofitClient.create(com.example.a1pass.retrofit.RestInterface::class.java)
        assertTrue(a1pass.syncPurchaseDetails(SyncPuchaseDetails("GPA.1", "dev-2")).isSuccessful)
        assertTrue(a1pass.getSubscriptionStatus("a@b.c").body()!!.subscriptions.isEmpty())
    }
}
