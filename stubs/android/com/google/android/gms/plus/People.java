/* Stand-in for Google+ People: the result of loading people, here the signed-in one. */
package com.google.android.gms.plus;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public class People {
    public static class LoadPeopleResult {
        private final List<Person> people = new ArrayList<>();

        public LoadPeopleResult(Person person) {
            if (person != null) people.add(person);
        }

        public List<Person> getPersonBuffer() {
            return people;
        }
    }
}
