package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bank on the stand-in network, with the customers its OAuth sign-in knows. */
class Bank {
    final String bankId;
    final String name;
    final String orgId;
    final String bankType;
    final int linkOption;
    final transient List<Customer> customers = new ArrayList<>();
    String oauthUrl;
    /** Where the bank's customers reach it. */
    final String contactUrl;

    Bank(String bankId, String name, String orgId, String bankType, int linkOption) {
        this.bankId = bankId;
        this.name = name;
        this.orgId = orgId;
        this.bankType = bankType;
        this.linkOption = linkOption;
        this.contactUrl = "https://" + bankId + ".bank.example/contact";
    }

    Bank customer(String customerId, String phoneNumber, Account[] accounts, String... emails) {
        customers.add(new Customer(customerId, phoneNumber, Arrays.asList(accounts), Arrays.asList(emails)));
        return this;
    }

    /** Points the bank's OAuth sign-in at this server, as the request reached it. */
    Bank withOAuthUrl(HttpExchange exchange) {
        oauthUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/oauth/" + bankId + "/authorize";
        return this;
    }

    Customer findCustomer(String customerId) {
        for (Customer customer : customers) {
            if (customer.customerId.equals(customerId)) {
                return customer;
            }
        }
        throw new StubServer.ApiError(404, "UNKNOWN_CUSTOMER");
    }

    /** A bank customer: their phone, accounts and the emails the bank holds for them. */
    static class Customer {
        final String customerId;
        final String phoneNumber;
        final List<Account> accounts;
        final List<String> emails;

        Customer(String customerId, String phoneNumber, List<Account> accounts, List<String> emails) {
            this.customerId = customerId;
            this.phoneNumber = phoneNumber;
            this.accounts = accounts;
            this.emails = emails;
        }

        /** The customer's account with the id, or null. */
        Account account(String id) {
            for (Account account : accounts) {
                if (account.id.equals(id)) {
                    return account;
                }
            }
            return null;
        }
    }

    /** A bank account of a customer. */
    static class Account {
        final String id;
        final String name;
        final String accountNumber;
        final String accountType;
        /** What the account holds, in dollars. */
        double balance;

        Account(String id, String name, String accountNumber, String accountType) {
            this.id = id;
            this.name = name;
            this.accountNumber = accountNumber;
            this.accountType = accountType;
        }

        Account balance(double balance) {
            this.balance = balance;
            return this;
        }
    }
}
