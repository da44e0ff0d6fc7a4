-- A small sample: three orgs, a super user (1), a user with grants on orgs 1 and 2 (2) and one with none (3).
insert into bos_org values (1, 'East Co'), (2, 'West Co'), (3, 'North Co');
insert into bd_supplier values (11, 'Steel Ltd', 1), (12, 'Cement Ltd', 2), (13, 'Glass Ltd', 3);
insert into bd_currency values (1, 'CNY'), (2, 'USD');
insert into bos_user values (1, 'admin', true), (2, 'alice', false), (3, 'bob', false);
insert into perm_permitem values ('47150e89000000ac', 'reportquery'), ('47150e89000000aa', 'view');
insert into perm_userperm values
    (2, '15', 'pmct', 'pmct_outcontractrpt', '47150e89000000ac', 1),
    (2, '15', 'pmct', 'pmct_outcontractrpt', '47150e89000000ac', 2),
    (2, '15', 'pmct', 'pmct_agreementrpt', '47150e89000000ac', 1),
    (2, '15', 'pmct', 'pmct_agreementrpt', '47150e89000000ac', 2),
    (2, '15', 'pmct', 'pmct_outcontract', '47150e89000000aa', 1);
insert into pmbs_project values (1, 'Metro Line');
-- 101 is the parent of 102 and of the cancelled 103; 104 is unaudited, 105 not latest, 106 has no contracts.
insert into pmct_strategicagreement values
    (101, 'SA-001', 'Steel supply', 'C', '1', 'valid', '2026-01-10 10:00:00', null, 1, 1, 11, '2026-01-01', '2026-12-31'),
    (102, 'SA-002', 'Steel supply east', 'C', '1', 'valid', '2026-02-10 10:00:00', 101, 2, 1, 11, '2026-02-01', '2026-12-31'),
    (103, 'SA-003', 'Steel supply old', 'C', '1', 'cancel', '2026-02-05 10:00:00', 101, 1, 1, 11, '2026-01-01', '2026-06-30'),
    (104, 'SA-004', 'Cement draft', 'A', '1', 'valid', null, null, 1, 2, 12, '2026-03-01', '2026-12-31'),
    (105, 'SA-005', 'Cement v1', 'C', '0', 'valid', '2026-01-05 10:00:00', null, 1, 2, 12, '2026-01-01', '2026-12-31'),
    (106, 'SA-006', 'Cement supply', 'C', '1', 'valid', '2026-03-10 10:00:00', null, 1, 2, 12, '2026-03-01', '2027-02-28');
-- Amounts: original, total, settle, invoice, revision, claim, addition, real.
insert into pmct_outcontract values
    (201, 'OC-001', 'Frames', 'C', 1, 'out', 101, 1, 1, '2026-02-01 09:00:00', 1000, 1100, 500, 400, 50, 30, 20, 600),
    (202, 'OC-002', 'Beams', 'C', 2, 'out', 101, 1, 1, '2026-03-01 09:00:00', 2000, 2000, 800, 800, 0, 0, 0, 700),
    (203, 'OC-003', 'Rails', 'C', 1, 'out', 102, 2, 1, '2026-04-01 09:00:00', 500, 520, 0, 0, 20, 0, 0, 0),
    (204, 'OC-004', 'Bolts', 'A', 1, 'out', 101, 1, 1, null, 9999, 9999, 0, 0, 0, 0, 0, 0),
    (205, 'IN-001', 'Scrap sale', 'C', 1, 'in', null, 1, 1, '2026-02-15 09:00:00', 300, 300, 0, 0, 0, 0, 0, 0),
    (206, 'OC-005', 'Glass', 'C', 3, 'out', null, 1, 1, '2026-05-01 09:00:00', 800, 800, 0, 0, 0, 0, 0, 0),
    (207, 'OC-006', 'Plates', 'C', 1, 'out', 103, 1, 1, '2026-02-20 09:00:00', 100, 100, 0, 0, 0, 0, 0, 0);
-- Payment applies 301 and 303 are audited, 302 is not.
insert into t_pmct_paytapply values (301, 'C'), (302, 'A'), (303, 'C');
insert into t_pmct_payapplyentry values (301, 201, 300), (303, 201, 100), (302, 201, 999), (301, 202, 250);
