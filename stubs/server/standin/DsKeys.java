package standin;

import com.nimbusds.jose.jwk.RSAKey;
import java.text.ParseException;

/**
 * STAND-IN DATA: the stand-in directory server's id and RSA-2048 key pair, made for the stand-in
 * alone; no real directory server has it. The SDK gets the public part and the root certificate as
 * {@code DirectoryServer(DsKeys.ID, DsKeys.publicJwk(), DsKeys.ROOT_CERTIFICATE)}; the stand-in 3-D
 * Secure server decrypts the device data and signs the ACS's signed content with the private part,
 * which the SDK checks under the root certificate.
 */
public final class DsKeys {
  public static final String ID = "stand-in-ds";

  private static final String JWK =
      "{\"kty\":\"RSA\","
          + "\"kid\":\"stand-in-ds\","
          + "\"n\":\"9mdWlE9ucpEflzZ6qHe9CWDkpsZfaYk2j9nSpHTXGsH32yBOI_zocEULwxKW6mEhOKAS1kIA4Y_MDo3t2Htm05ob548A8Q5grqOgEOMCUFaR69ff8K7LiRQc9YmkUqosi_JSbWi0M4jZgk_WUlP9llGcBbT-HRSiUQpbZDgR3JDsanVb3UMj4K_mU2whXZWVNtN86Qwvav2ZVzaffHaq603kzZOhW-MiAqeN7h8xnmzaQtd-HHWVLScEPSDHMbOubN9zdCTmlt5dyJ0uJzyF-GV7XWiKFLvf8rq-VlN17dYL45nTXuvpyCB_eQK_90U7DBAYohF-YTfydcK6lfQnWQ\","
          + "\"e\":\"AQAB\","
          + "\"d\":\"06tyH3XHgM5U6lFNN-ukjf9DwlYnIJdUMmmsdMTqWXzHWYt8P5jDFFmRVm0MYnY4qQGEgl-w4hPlTPDKTBhgp5DQ59qxCbiQKss6dfHidaE94_FOhDOkJTMMrYvQMt3SkWYD6SOeVFGl3YviplarQWEEkY0pvqblyThcdNC13K1ILxz6_MzCpw2tsTxzSedTfla-dhCF17ENpKIGKIMkqQgSTs9yYTmvczwb1bTmtqx5gjJQgWjXn-7BuSU6c8U8G4ej7oeM6Qq1gaPxRAs6xy-x0MiuyDxZf5VQfWmt-nUCUJbLYMgmvyiwWBkjrWD0koJuNconBrkWigMcmLuB\","
          + "\"p\":\"_y2cC-mmoouxOLfB-SS5R0HeQz2YbbZfCI41_QVJpWHt206SmfTN21Edi2vo38HFk2dVlkgJD-o2N6oCMbTBtPlOKICj-uUVQKx8r5V81K92EzbzupepDMOc4F5e505cTzEeZBQdj1Tjii4NjRIXbcvfb8YHVAWes0iUBBeIzkE\","
          + "\"q\":\"9zJ-hFCa9KGOQBe9ARmA40XEJ5F7utRI7uE7Odg8rUD_uxuc6bD-44rtLcodZ8gANOSe7CdlCMMndGiM78jOQJoouOd4mU8eoalZfyne7xddo1Js26JrPQlcwEvkc2TSUZOd8FldgCcEk1AOV7pgxQ_r-cxcAT9SGuHJ8Q5dQxk\","
          + "\"dp\":\"Q7vjk_XtWXAjFp8QSgXJeHSvfsG22Eh0aVz2T7c7mT6pWHE-0Mb-bZzWbs-x_NL-kuX2_fEZFrRgt93Uv0Tvtg4HBRFAdbShM42VezX-8KWyfd80Su8-3DiAR75FCrjuH8c1_fKo9gbebytSRYPr3CUlphG2mEL1oTk-sOdeVQE\","
          + "\"dq\":\"ynGn-2SoAsBsZ0EJoOTqETcJtf4HfrJsKHZ8sprM1nbs-KdckmZJ2L_mDiIAgwXgZXD2ViDNNafdoBAfnCCwCWg3AXdP5P5O78ZpbSM1WEmifib6z8TsXkhUlYeRyI9BT129cyE82b8amCpwFJimt7yaXTFoB_17mFhhsfE5n8E\","
          + "\"qi\":\"qx_4vwOpt-vZq6OgK9C-ceAmPhp7ikSycMbehTSvOMlMG0abaLT8huF1pdnkP1GKZp8VjZD8O6uVOKtm3MylCsqwQj-2bozZHqkVJnuZYrcqO4ADxX0DswUMGmdUKpUk5g0Gsg7sX-NAZfL2gAq19cqkxkci2hFuZmFfMbFxo74\"}";

  /**
   * The directory server's root certificate, Base64 of its DER: self-signed with the key above,
   * made for the stand-in alone.
   */
  public static final String ROOT_CERTIFICATE =
      "MIIC4jCCAcqgAwIBAgIBATANBgkqhkiG9w0BAQsFADApMScwJQYDVQQDDB5TdGFuZC1pbiBkaXJlY3Rvcnkgc2VydmVyIHJvb3QwIBcNMjUwMTAxMDAwMDAwWhgPMjEyNTAxMDEwMDAwMDBaMCkxJzAlBgNVBAMMHlN0YW5kLWluIGRpcmVjdG9yeSBzZXJ2ZXIgcm9vdDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAPZnVpRPbnKRH5c2eqh3vQlg5KbGX2mJNo/Z0qR01xrB99sgTiP86HBFC8MSluphITigEtZCAOGPzA6N7dh7ZtOaG+ePAPEOYK6joBDjAlBWkevX3/Cuy4kUHPWJpFKqLIvyUm1otDOI2YJP1lJT/ZZRnAW0/h0UolEKW2Q4EdyQ7Gp1W91DI+Cv5lNsIV2VlTbTfOkML2r9mVc2n3x2qutN5M2ToVvjIgKnje4fMZ5s2kLXfhx1lS0nBD0gxzGzrmzfc3Qk5pbeXcidLic8hfhle11oihS73/K6vlZTde3WC+OZ017r6cggf3kCv/dFOwwQGKIRfmE38nXCupX0J1kCAwEAAaMTMBEwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAe0zxJv3WMWy7eYqENAFkq+dZVdxKd9/K4r4bYtVj6CdSHfBSM2VXoqy157gsc4PfmWDrhyB36qH9W2bTEhEvZdvagT8feDGW8Ur8d8wCisWIg3yzXuEbZGvtUWJ87NJwCvFaQq+s5wYkRNVkqzCje50kU8x9DXmRQXXGs/q5/WFHj1PLku/Z+ZXJ1P5IkjV4uBnoffYg1kUFyijfb9fWjHfudSIBqlBwJw9JOxizHbL5TgKlbXjzhLseA46QUy29TW34+2VdWj2OKlulFwLHWYPy6h2sG3O5/ERGHP5XDozHCe2SaJgXmKYPxuH1yDOUPzbJI+7rmkN0KZ3r8K45ug==";

  private DsKeys() {}

  static RSAKey key() throws ParseException {
    return RSAKey.parse(JWK);
  }

  /** The public key as a JWK JSON string. */
  public static String publicJwk() throws ParseException {
    return key().toPublicJWK().toJSONString();
  }
}
