/*
 * Holds a name's gender result, where a null probability reads as 0.
 */
package me.nortato.library.entities.customer;

import java.util.Locale;

public class Genderize {
  private String name;
  private String gender;
  private String probability;
  private long count;
  private String country_id;
  private String error;

  public float getProbability() {
    return probability == null ? 0 : Float.parseFloat(probability);
  }

  /**
   * False only when gender is "female" in any case and probability is at least 0.5.
   */
  public boolean isMale() {
    return !(gender != null && gender.toLowerCase(Locale.ENGLISH).equals("female")) || !(getProbability() >= 0.5f);
  }
}
