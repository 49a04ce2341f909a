/*
 * Reports the outcome of a Google sign-in as an int code plus one of two payloads: either a
 * Customer, or the token, email and Person from Google. The two constructors fill disjoint fields,
 * so whichever form is not used stays null.
 */
package me.nortato.library.entities.login;

import com.google.android.gms.plus.model.people.Person;

import me.nortato.library.entities.customer.Customer;

public class GoogleLoginResult {

    /**
     * Plain int codes for comparing with getResult; the constructors accept any int, not only
     * these two.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private String token;
    private String email;
    private Person person;
    private int result;
    private Customer customer;

    public int getResult() {
        return result;
    }

    public Customer getCustomer(){
        return this.customer;
    }

    public String getToken()
    {
        return token;
    }

    public String getEmail() { return email; }

    public Person getPerson() { return person; }

    public GoogleLoginResult(int result, Customer customer)
    {
        this.result=result;
        this.customer = customer;
    }

    public GoogleLoginResult(int result, String token, String email, Person person)
    {
        this.result=result;
        this.token = token;
        this.email = email;
        this.person = person;
    }
}
