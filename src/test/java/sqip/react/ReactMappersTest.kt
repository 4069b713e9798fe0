/*
 * Checks the maps that the React Native mappers build for the JavaScript bridge. Each map is read
 * back with toHashMap, which also turns a nested WritableMap into a HashMap, so a whole result can
 * be compared with a plain Kotlin map.
 */
package sqip.react

import app.payment.Card
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import sqip.internal.CardResult
import sqip.react.card.CardMapper
import sqip.react.card.NonceMapper
import sqip.react.error.ErrorMapper

class ReactMappersTest {

    @Test
    fun cardNonceResultMapsToTheNonceAndTheNestedCard() {
        // The arguments are brand, last four digits, expiration month and year, postal code (null
        // here), type and prepaid type.
        val card = Card(
            Card.Brand.AMERICAN_EXPRESS, "0005", 7, 2031, null,
            Card.Type.CREDIT, Card.PrepaidType.NOT_PREPAID
        )
        // NonceMapper writes the nonce and hands the card to the CardMapper it was given, which
        // builds the nested map.
        val map = NonceMapper(CardMapper()).toWritableMap(CardResult("nonce-abc", card)).toHashMap()

        assertEquals("nonce-abc", map["nonce"])
        // A null postal code is still written as a key with a null value, so the nested map has
        // all seven keys.
        assertEquals(
            mapOf(
                "brand" to "AMERICAN_EXPRESS", "lastFourDigits" to "0005", "expirationMonth" to 7,
                "expirationYear" to 2031, "postalCode" to null, "type" to "CREDIT",
                "prepaidType" to "NOT_PREPAID"
            ),
            map["card"]
        )
    }

    @Test
    fun errorMapCarriesTheFourKeys() {
        val map = ErrorMapper.buildErrorMap("USAGE_ERROR", "Bad call", "rn_bad_call", "details")
        assertEquals(
            mapOf("code" to "USAGE_ERROR", "message" to "Bad call", "debugCode" to "rn_bad_call",
                "debugMessage" to "details"),
            map.toHashMap()
        )
    }

    @Test
    fun serializedErrorNamesTheDebugCodeInItsMessage() {
        val json = JSONObject(ErrorMapper.serializeError("rn_bad_call", "details"))
        assertEquals("rn_bad_call", json.getString("debugCode"))
        assertEquals("details", json.getString("debugMessage"))
        // Only the end of the message is fixed: it closes by naming the debug code.
        assertEquals(true, json.getString("message").endsWith("error code: rn_bad_call"))
    }
}
