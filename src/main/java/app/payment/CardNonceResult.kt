package app.payment

/** A card nonce and the card it stands for. */
interface CardNonceResult {
    val nonce: String
    val card: Card
}
