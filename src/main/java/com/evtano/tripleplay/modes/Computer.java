/*
 * Builds random three-card sets for training: a guaranteed triple, a guaranteed non-triple, and a
 * triple with one attribute of one card changed. Each card is four attribute values from 0 to 2,
 * turned into a Card by Deck.parseCard.
 */
package com.evtano.tripleplay.modes;

import com.evtano.tripleplay.data.DMU;
import com.evtano.tripleplay.world.Card;
import com.evtano.tripleplay.world.Deck;

public class Computer {
	public static Card[] generateTriple() {
		Card[] set = new Card[3];
		int[][] raw = new int[3][4];
		int c; // number of same attributes
		// Looping until not all four attributes match keeps the three cards from being identical.
		do {
			c = 0;
			for (int i = 0; i < 4; i++) {
				if(DMU.rng.nextDouble() > .5) { // 50 / 50
					// card value is the same
					c++;
					int a = (int) (DMU.rng.nextDouble() * 3);
					raw[0][i] = a;
					raw[1][i] = a;
					raw[2][i] = a;
				} else {
					// card value is different
					raw[0][i] = 0;
					raw[1][i] = 1;
					raw[2][i] = 2;
				}
			}
		} while (c == 4);

		set[0] = Deck.parseCard(raw[0]);
		set[1] = Deck.parseCard(raw[1]);
		set[2] = Deck.parseCard(raw[2]);

		// prepare for shuffle
		int swapIndex;
		// Fisher-Yates shuffle, so the card with value 0 in a differing attribute is not always
		// the first card.
		for (int n = set.length - 1; n > 0; n--) {
			swapIndex = DMU.rng.nextInt(n + 1);
			Card temp = set[n];
			set[n] = set[swapIndex];
			set[swapIndex] = temp;
		}
		return set;
	}

	public static Card[] generateNonTriple() {
		Card[] set = new Card[3];
		int[][] raw = new int[3][4];
		int c; // number of attributes that would fit a triple
		do {
			c = 0;
			for (int i = 0; i < 4; i++) {
				int t = 0;
				for (int j = 0; j < 3; j++) {
					int a = ( int ) ( DMU.rng.nextDouble() * 3 );
					t += a;
					raw[j][i] = a;
				}
				// A column fits a triple exactly when its sum is divisible by 3. All-same columns
				// sum to 0, 3 or 6 and 0+1+2 sums to 3, while two-equal-one-different columns
				// never do.
				if( t % 3 == 0 ) c++;
			}
		} while ( c == 4 );

		for( int i = 0; i < 3; i++ ) set[i] = Deck.parseCard(raw[i]);

		// retry if any two cards are identical
		return (set[0].equals(set[1]) || set[1].equals(set[2]) || set[0].equals(set[2])) ? generateNonTriple() : set;
	}

	public static Card[] generateAlmostTriple() {
		Card[] set = generateTriple();
		int subject = DMU.rng.nextInt(3);
		int attr = DMU.rng.nextInt(4);
		// Maps 0 to 1, 1 to 0 and 2 to 1, so the changed card either breaks an all-same column or
		// duplicates a value in a 0,1,2 column; both always break the triple.
		set[subject].data[attr] = (set[subject].data[attr] + 1) % 2;
		set[subject] = Deck.parseCard(set[subject].data);
		return (set[0].equals(set[1]) || set[1].equals(set[2]) || set[0].equals(set[2])) ? generateAlmostTriple() : set;
	}
}
