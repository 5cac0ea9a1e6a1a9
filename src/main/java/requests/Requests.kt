/*
 * Aliases that give the subscription module's request models short local names; they create no new
 * types.
 */
package requests

// The A1 Pass request bodies, under the names the a1pass RestInterface gives them.
typealias LoginDetails = com.selrivio.subs_module.model.SaveUserLoginDetails
typealias PurchaseDetails = com.selrivio.subs_module.model.SyncPuchaseDetails
typealias PurchasedDetails = com.selrivio.subs_module.model.SaveUserPlanDetails
