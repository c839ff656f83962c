/*
 * Exercises the shop commands from the console and as a buyer: paging and searching the listing,
 * adding, removing, renaming, repricing and re-describing items by name or by index, listing
 * purchasable items, and buying. The buying tests check charged balances, given or dropped items,
 * history files, and how malformed reward entries, permissions, groups and command rewards are
 * handled.
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Browsing, searching and editing the shop, and buying with each reward type. */
public class ShopTest extends HostTest {

    @Test
    public void browseByPage() throws Exception {
        assertThat(run("vp shop"), containsString("The shop is currently out of stock."));
        // Adds six items I0 to I5, each priced at its own index with description "d".
        for (int i = 0; i < 6; i++) {
            run("vp addshopitem I" + i + " " + i + " d");
        }
        String out = run("vp shop");
        // Six items at five a page make (6 + 4) / 5 = 2 pages: I0 to I4 on page 1, I5 alone on
        // page 2, and page 3 is refused.
        assertThat(out, containsString("-----[1/2]-----"));
        assertThat(out, containsString("[4]I4 --> 4 points. d"));
        assertThat(out, not(containsString("[5]")));
        assertThat(run("vp shop 2"), containsString("[5]I5 --> 5 points. d"));
        assertThat(run("vp shop 3"), containsString("Page must be a positive number and lower or equal to 2."));
    }

    @Test
    public void search() throws Exception {
        writeShop();
        // The search matches part of a name regardless of case: "WOR" finds Sword but not Apple.
        String out = run("vp shop search WOR");
        assertThat(out, containsString("[0]Sword --> 3 points. Sharp"));
        assertThat(out, not(containsString("Apple")));
        assertThat(run("vp shop search zzz"), containsString("No Search results."));
        assertThat(run("vp shop search"), containsString("Missing search keyword"));
    }

    @Test
    public void addItem() throws Exception {
        // A non-numeric price and a missing description are both refused, so Axe never appears in
        // the listing.
        String out = run("vp addshopitem Sword 5 A sharp blade", "vp addshopitem Axe x d", "vp addshopitem Axe 5", "vp shop");
        assertThat(out, containsString("Successfully added the item Sword to the shop."));
        assertThat(out, containsString("[0]Sword --> 5 points. A sharp blade"));
        assertThat(out, containsString("Invalid command syntax."));
        assertThat(out, not(containsString("Axe -->")));
    }

    @Test
    public void removeItemByNameOrId() throws Exception {
        writeShop();
        // Removing Apple by name leaves Sword and Rock; index 0 then removes Sword, so Rock moves
        // up to index 0.
        String out = run("vp removeshopitem Apple", "vp removeshopitem 0", "vp removeshopitem 5", "vp removeshopitem Nope", "vp shop");
        assertThat(out, containsString("Successfully removed Apple from the shop."));
        assertThat(out, containsString("Successfully removed item ID 0 from the shop."));
        assertThat(out, containsString("Non existing item."));
        assertThat(out, containsString("[0]Rock"));
        assertThat(out, not(containsString("Sword -->")));
    }

    @Test
    public void clearShop() throws Exception {
        writeShop();
        // Once the shop is cleared, removing by index reports an empty shop rather than a missing
        // item.
        String out = run("vp clearshop", "vp shop", "vp removeshopitem 0");
        assertThat(out, containsString("Shop cleared."));
        assertThat(out, containsString("The shop is currently out of stock."));
        assertThat(out, containsString("The shop is empty."));
    }

    @Test
    public void renameByNameOrId() throws Exception {
        writeShop();
        // A renamed item moves to the end: after Pear the order is Sword, Rock, Pear; index 0 then
        // renames Sword to Blade, giving Rock, Pear, Blade. That is why Pear is at 1 and Blade at
        // 2.
        String out = run("vp changename Apple Pear", "vp changename 0 Blade", "vp changename 99 x", "vp changename Nope x", "vp shop");
        assertThat(out, containsString("You have successfully changed the name of \"Apple\" to \"Pear\"."));
        assertThat(out, containsString("[1]Pear --> 0 points. Red"));
        assertThat(out, containsString("[2]Blade --> 3 points. Sharp"));
        // Splitting into three parts means exactly two "No such item!" messages, for index 99 and
        // for Nope.
        assertThat(out.split("No such item!").length, is(3));
    }

    @Test
    public void changePriceByNameOrId() throws Exception {
        writeShop();
        // Unlike a rename, a price change keeps the item in place: Sword stays at 0 with 9, Apple
        // at 1 with 4.
        String out = run("vp changeprice Apple 4", "vp changeprice 0 9", "vp changeprice 99 5", "vp changeprice Apple x", "vp shop");
        assertThat(out, containsString("[0]Sword --> 9 points."));
        assertThat(out, containsString("[1]Apple --> 4 points."));
        assertThat(out, containsString("No such item!"));
        assertThat(out, containsString("Price can only contain numbers!"));
    }

    @Test
    public void changeDescByNameOrId() throws Exception {
        writeShop();
        String out = run("vp changedesc Apple Very red", "vp changedesc 0 Blunt", "vp changedesc 99 x", "vp shop");
        assertThat(out, containsString("[0]Sword --> 3 points. Blunt"));
        assertThat(out, containsString("[1]Apple --> 0 points. Very red"));
        assertThat(out, containsString("No such item!"));
    }

    @Test
    public void listPurchasableInLinesOfSevenThenSix() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            items.append("I").append(i).append(": {price: 1}\n");
        }
        write("shop/shopItemConfig.yml", items.toString());
        String out = run("vp listpurchasable");
        // The first line holds seven names and the eighth starts a new line, each name followed by
        // a comma.
        assertThat(out, containsString("[console] Correctly configured purchasable items:\n[console] I0,I1,I2,I3,I4,I5,I6,\n[console] I7,\n"));
    }

    @Test
    public void buyGivesItemsChargesAndRecords() throws Exception {
        write("shop/shopItemConfig.yml", ITEMS);
        write("shop/shopConfig.yml", REWARDS + "Rock: {i: ['322:1']}\n");
        // Steve has 5; Sword costs 3, Apple (bought by index 1) and Rock cost 0, so 5 - 3 = 2
        // remains.
        String out = run("join Steve", "perm Steve vp", "perm Steve vp.buy", "vp set steve 5", "as Steve vp buy Sword", "as Steve vp buy 1",
                "as Steve vp buy Rock", "vp show steve");
        assertThat(out, containsString("* Steve gets 1 DIAMOND_SWORD {DAMAGE_ALL=3}"));
        assertThat(out, containsString("[Steve] You have successfully purchased Sword"));
        assertThat(out, containsString("* Steve gets 1 APPLE"));
        assertThat(out, containsString("* Steve gets 1 GOLDEN_APPLE:1\n"));
        assertThat(out, containsString("steve has 2 voting points."));
        // The history file is named after the lower-cased buyer.
        assertTrue(data("history/steve.yml").isFile());
    }

    @Test
    public void itemsThatDoNotFitDropAtTheBuyersFeet() throws Exception {
        writeShop();
        run("join Steve op");
        for (int i = 0; i < 36; i++) {
            run("as Steve vp buy Apple");
        }
        // After 36 apples the next purchase's apple is expected dropped at the given position
        // instead of given.
        assertThat(run("as Steve vp buy Apple"), containsString("* 1 APPLE dropped at 0.5 64.0 0.5"));
    }

    @Test
    public void buyRefusals() throws Exception {
        writeShop();
        // With 1 point, Sword at index 0 is 2 short; Rock has no reward entry so it is not
        // purchasable; index 7 and Nope give two "Non existing item." messages, which is why the
        // split yields three parts.
        String out = run("join Steve op", "vp set steve 1", "as Steve vp buy 0", "as Steve vp buy Rock", "as Steve vp buy 7",
                "as Steve vp buy Nope", "as Steve vp buy", "vp buy 0", "vp show steve");
        assertThat(out, containsString("[Steve] Missing 2 vote point(s)."));
        assertThat(out, containsString("[Steve] This item is not purchasable."));
        assertThat(out.split("Non existing item.").length, is(3));
        assertThat(out, containsString("[Steve] Invalid command syntax."));
        assertThat(out, containsString("[console] Invalid command syntax."));
        // None of the refused purchases charged anything, so the balance stays 1.
        assertThat(out, containsString("steve has 1 voting points."));
    }

    @Test
    public void badItemEntriesAreSkipped() throws Exception {
        write("shop/shopItemConfig.yml", "Gem: {price: 1}\nJunk: {price: 1}\nSpawn: {price: 1}\n");
        write("shop/shopConfig.yml", "Gem: {i: [abc, '999', '264,77', '264']}\nJunk: {i: [abc]}\nSpawn: {c: [spawn]}\n");
        String out = run("join Steve op", "vp set steve 5", "as Steve vp buy Gem", "as Steve vp buy Junk", "as Steve vp buy Spawn",
                "vp show steve");
        // Four error messages are expected, and of Gem's four reward entries only the last is
        // expected to give an item.
        assertThat(out.split("An error has occured").length, is(5));
        assertThat(out, containsString("* Steve gets 1 DIAMOND\n"));
        // Junk, whose only reward entry is bad, and Spawn, which has only a command reward, are
        // each refused as not configured properly, so only Gem charges 1 and 5 - 1 = 4 remains.
        assertThat(out.split("\\[Steve\\] This item is not configured properly.").length, is(3));
        assertThat(out, containsString("steve has 4 voting points."));
    }

    @Test
    public void permissionGroupAndCommandRewards() throws Exception {
        write("shop/shopItemConfig.yml", "Perk: {price: 0}\n");
        // Perk grants a permission, a group and three command entries, the middle one expected to
        // report a broken command setup.
        write("shop/shopConfig.yml", "Perk: {p: [vp.heal], g: vip, c: ['vp add &pName 5,vp.add', broken, 'vp add &pName 1,vp.add']}\n");
        String out = run("join Steve", "perm Steve vp", "perm Steve vp.buy", "as Steve vp buy Perk", "as Steve vp heal",
                "as Steve vp add Steve 1", "vp show steve");
        assertThat(out, containsString("[Steve] You have added 5 voting points to Steve"));
        assertThat(out, containsString("Item command setup broken."));
        assertThat(out, containsString("[Steve] You have successfully purchased Perk"));
        assertThat(out, containsString("[Steve] Healed 1 person."));
        assertThat(out, containsString("VotePoints is sad"));
        // The final 5 shows that only the first command's 5 points landed, and Steve's own add was
        // refused.
        assertThat(out, containsString("steve has 5 voting points."));
        assertTrue(host.vault.playerInGroup(host.server.getPlayer("Steve"), "vip"));
    }
}
