/*
 * Pairs a name with a BindingTarget and a reflected Method, plus an optional RestrictionDetail
 * that can be set after construction. A RestrictionDetail holds either a RestrictionCode or free
 * text, depending on which constructor made it, and toString prefers the code. For example,
 * PERMISSION_NOT_GRANTED prints "RE03", while a text detail prints its text.
 */
package com.privador.android.sdk;

import java.lang.reflect.Method;

class MethodBinding {
   final String name;
   /**
    * Not set by the constructor, so it stays null until assigned.
    */
   RestrictionDetail restriction;
   final BindingTarget target;
   final Method method;

   MethodBinding(String name, BindingTarget target, Method method) {
      this.name = name;
      this.target = target;
      this.method = method;
   }

   String getName() {
      return this.name;
   }

   RestrictionDetail getRestriction() {
      return this.restriction;
   }

   public static class RestrictionDetail {
      private RestrictionCode type;
      private String text;

      RestrictionDetail(RestrictionCode type) {
         this.type = type;
      }

      RestrictionDetail(String text) {
         this.text = text;
      }

      /**
       * False for a code-based detail, which lets callers tell the two forms apart.
       */
      boolean hasText() {
         return this.text != null;
      }

      public String getText() {
         return this.text;
      }

      @Override
      public String toString() {
         return this.type != null ? this.type.getCode() : this.text;
      }

      public static enum RestrictionCode {
         MARKET_OR_REGIONAL_RESTRICTION("RE01"),
         NOT_SUPPORTED_BY_PLATFORM_VERSION("RE02"),
         PERMISSION_NOT_GRANTED("RE03");

         private String code;

         private RestrictionCode(String code) {
            this.code = code;
         }

         public String getCode() {
            return this.code;
         }
      }
   }

   static enum ValueType {
      BOOLEAN,
      STRING;
   }
}
