/*
 * Carries a city name in a public field for posting on EventBus.
 */
package com.weltera.eventbus;

public class GetCityEvent
  {
    public String city;

    public GetCityEvent(String city)
    {
        this.city = city;
    }
}
